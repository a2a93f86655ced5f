/*
 * Carries a customer's guild and car as plain strings, with Lombok generating accessors,
 * constructors and a builder; the nested Guild enum pairs each constant with a Persian label.
 */
package ir.telletia.domain.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class CustomerInfo {
    /**
     * Free text; nothing here checks it against Guild.
     */
    private String guild;
    private String car;

    @Getter
    public enum Guild {
        WORKSHOP("لوازم کارگاهی، کشاورزی، ساختمان سازی"),
        CLOTHES("پوشاک و لحاف"),
        GROCERY_STORE("خورده فروشی مغازه"),
        EDIBLE("خوراکی و نوشیدنی"),
        HOME_APPLIANCES("لوازم خانگی و مبلمان"),
        SPARE_PARTS("لوازم یدکی");
        private final String persianText;

        Guild(String persianText) {
            this.persianText = persianText;
        }

    }
}
