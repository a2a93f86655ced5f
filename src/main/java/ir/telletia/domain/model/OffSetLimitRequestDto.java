/*
 * Binds the offset and limit query strings of the paged lists; validation demands digits only, and
 * the AsInt getters parse them.
 */
package ir.telletia.domain.model;

import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Pattern;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The offset and limit query parameters of the paged lists.
 */
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class OffSetLimitRequestDto {
    @NotNull
    @Pattern(regexp = "\\d+")
    private String offset;
    @NotNull
    @Pattern(regexp = "\\d+")
    private String limit;

    public int getOffsetAsInt() {
        // Digits alone can still exceed int range, and then parseInt throws NumberFormatException.
        return Integer.parseInt(offset);
    }

    public int getLimitAsInt() {
        return Integer.parseInt(limit);
    }
}
