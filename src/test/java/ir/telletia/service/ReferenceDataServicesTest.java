/*
 * Calls the reference data services directly, without HTTP, against records loaded at start plus
 * those each test adds. It checks listing and lookup by id for countries, cars, car types and
 * guilds, that missing ids and repeated guild names come back as CamioneException with 404 or 409,
 * and that the contact and update services keep a single record that each add overwrites.
 */
package ir.telletia.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import ir.telletia.IntegrationTest;
import ir.telletia.config.CamioneException;
import ir.telletia.domain.db.entity.ApplicationUpdateEntity;
import ir.telletia.domain.db.entity.CarEntity;
import ir.telletia.domain.db.entity.CarTypeEntity;
import ir.telletia.domain.db.entity.ContactUsEntity;
import ir.telletia.domain.db.entity.CountryEntity;
import ir.telletia.domain.db.entity.GuildsEntity;
import ir.telletia.domain.db.repository.ApplicationUpdateRepository;
import ir.telletia.domain.db.repository.ContactUsRepository;

import org.assertj.core.api.ThrowableAssert.ThrowingCallable;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class ReferenceDataServicesTest extends IntegrationTest {

    @Autowired
    private CountryService countryService;
    @Autowired
    private CarService carService;
    @Autowired
    private CarTypeService carTypeService;
    @Autowired
    private GuildsService guildsService;
    @Autowired
    private ContactUsService contactUsService;
    @Autowired
    private ContactUsRepository contactUsRepository;
    @Autowired
    private ApplicationUpdateService applicationUpdateService;
    @Autowired
    private ApplicationUpdateRepository applicationUpdateRepository;

    /**
     * Passes only when the call throws CamioneException with exactly this status; another
     * exception or none fails the test.
     */
    static void assertStatus(ThrowingCallable call, int status) {
        assertThatThrownBy(call).isInstanceOfSatisfying(CamioneException.class,
                e -> assertThat(e.getStatus()).isEqualTo(status));
    }

    @Test
    void countriesAreStoredAndListed() {
        countryService.saveCountry(CountryEntity.builder().countryName("Iraq").PhoneCode(964).languageName("ar").build());
        // The list holds the loaded country together with the one just saved.
        assertThat(countryService.getCountries()).extracting(CountryEntity::getCountryName).contains("Iran", "Iraq");
    }

    @Test
    void carsAreListedByUpperCaseLanguageAndFoundById() {
        carService.save(new CarEntity(null, "Truck", "en"));
        // Asking with "EN" finds exactly the car saved with "en", so the language's letter case
        // does not matter here.
        assertThat(carService.get("EN").getCars()).extracting(CarEntity::getName).containsExactly("Truck");
        assertThat(carService.getCarById("6522081c0b7cdabc9fd08b01").getName()).isEqualTo("کامیون");
        // An unknown id gives 404 rather than null.
        assertStatus(() -> carService.getCarById("6522081c0b7cdabc9fd0ffff"), 404);
    }

    @Test
    void carTypesAreListedPerCarAndFoundById() {
        carTypeService.save(CarTypeEntity.builder().carId("6522081c0b7cdabc9fd08b02").name("مسقف فلزی").build());
        // Listing by car id returns that car's loaded types plus the one just saved, and none from
        // other cars.
        assertThat(carTypeService.getAll("6522081c0b7cdabc9fd08b02").getCarTypeEntities())
                .extracting(CarTypeEntity::getName).containsExactlyInAnyOrder("یخچالی", "چادری", "مسقف فلزی");
        assertThat(carTypeService.getCarTypeById(TRUCK_FLATBED).getName()).isEqualTo("کفی");
        assertStatus(() -> carTypeService.getCarTypeById("6522081c0b7cdabc9fd0ffff"), 404);
    }

    @Test
    void guildNamesAreUniqueAndFoundById() {
        guildsService.save("لوازم خانگی و مبلمان");
        assertThat(guildsService.getAll()).extracting(GuildsEntity::getName).contains("لوازم خانگی و مبلمان", "لوازم یدکی");
        // Saving a guild name that already exists is refused with 409.
        assertStatus(() -> guildsService.save("لوازم خانگی و مبلمان"), 409);
        assertThat(guildsService.getById(CLOTHES_GUILD).getName()).isEqualTo("پوشاک و لحاف");
        assertStatus(() -> guildsService.getById("6522081c0b7cdabc9fd0ffff"), 404);
    }

    @Test
    void contactUsKeepsOneRecordAndUpdatesIt() {
        contactUsService.add(ContactUsEntity.builder().telegram("@old").slogan("first").build());
        contactUsService.add(ContactUsEntity.builder().telegram("@new").telephone("021").build());
        // The second add replaces the first record instead of adding another.
        assertThat(contactUsRepository.count()).isEqualTo(1);
        ContactUsEntity info = contactUsService.getContactUsInfo();
        assertThat(info.getTelegram()).isEqualTo("@new");
        assertThat(info.getTelephone()).isEqualTo("021");
        // Fields are not merged: the slogan set only by the first add is gone after the second.
        assertThat(info.getSlogan()).isNull();
    }

    @Test
    void applicationUpdateKeepsOneRecordAndUpdatesItsUrl() {
        applicationUpdateService.add(ApplicationUpdateEntity.builder().url("http://localhost/v1.apk").build());
        applicationUpdateService.add(ApplicationUpdateEntity.builder().url("http://localhost/v2.apk").build());
        // A second add replaces the stored url and leaves one record.
        assertThat(applicationUpdateRepository.count()).isEqualTo(1);
        assertThat(applicationUpdateService.getUpdate().getUrl()).isEqualTo("http://localhost/v2.apk");
    }
}
