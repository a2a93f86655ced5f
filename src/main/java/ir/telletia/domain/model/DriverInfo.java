/*
 * Describes a driver's vehicle through its car, car type, plaque and two image references, with
 * Lombok accessors, constructors and a builder. Three fields are hidden from Jackson, so JSON
 * carries only carType and the plaque. Nested enums list car types and trailer kinds for trucks
 * and camionettes, each with Persian labels.
 */
package ir.telletia.domain.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Arrays;
import java.util.List;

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
public class DriverInfo {
    @JsonIgnore
    private String car;
    private String carType;
    /**
     * Capitalised name; Lombok still generates getPlaque and setPlaque.
     */
    private String Plaque;
    @JsonIgnore
    private String drivingLicenceImage;
    @JsonIgnore
    private String carCardImage;

    @Getter
    public enum CarType {
        PICKUP("وانت"),
        TRUCK("کامیون"),
        CAMIONETTE("کامیونت");
        private final String name;

        CarType(String name) {
            this.name = name;
        }
    }

    @Getter
    public enum TruckTrailer {
        /**
         * Each trailer maps to one or more Persian names, for example TRANSIT has two aliases;
         * Arrays.asList gives a fixed-size list.
         */
        KAFI(Arrays.asList("کفی")),
        TRANSIT(Arrays.asList("ترانزیت", "چادری")),
        TIGHE(Arrays.asList("تیغه","کانتینربر")),
        KAMARSHEKAN(Arrays.asList("کمرشکن")),
        LABE(Arrays.asList("لبه", "بغل دار")),
        NIM_LABE(Arrays.asList("نیم لبه")),
        YAKHCHALI(Arrays.asList("یخچالی")),
        COMPRESI(Arrays.asList("کمپرسی")),
        BONKER(Arrays.asList("بونکر")),
        TANKER(Arrays.asList("تانکر")),
        JAMBO(Arrays.asList("جامبو")),
        BOZHI(Arrays.asList("بوژی","هزار چرخ","ارابه")),
        HAML_SHISHE(Arrays.asList("حمل شیشه")),
        NOOTEBOOM(Arrays.asList("نوت بوم"));
        private final List<String> persianName;
        TruckTrailer(List<String> persianName) {
            this.persianName = persianName;
        }}

    @Getter
    public enum CamionetteTrailer {
        REFRIGERATOR("یخچالی"),
        BEVERAGE("نوشیدنی"),
        TENT("چادری"),
        WOODEN("چوبی"),
        METALLIC("فلزی"),
        METAL_ROOF("مسقف فلزی"),
        METAL_MESH("مشبک فلزی"),
        WOODEN_METALLIC("چوبی فلزی"),
        CHICKEN("جوجه"),
        CHEMICALS("مواد شیمیایی");
        private String persianName;
        CamionetteTrailer(String persianName) {
            this.persianName = persianName;
        }}}
