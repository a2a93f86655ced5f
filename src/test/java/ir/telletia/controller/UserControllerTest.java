/*
 * Exercises the user endpoints end to end through MockMvc: registration and its validation, both
 * login routes, token and role guards, driver and customer details, starting and stopping trips,
 * the home, search and admin lists, and file download. Each test makes its own users with fresh
 * numbers from newPhone, because all tests share one database and records left by others remain.
 * Where lists hold shared data, assertions check membership rather than exact contents.
 */
package ir.telletia.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.not;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;

import ir.telletia.IntegrationTest;
import ir.telletia.config.CamioneException;
import ir.telletia.domain.db.entity.UserEntity;
import ir.telletia.domain.model.Role;
import ir.telletia.service.UserService;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

class UserControllerTest extends IntegrationTest {

    private static final String AUTH = HttpHeaders.AUTHORIZATION;

    @Autowired
    private UserService userService;

    @Test
    void signUpStoresLockedUserWithNormalizedNumberAndPicture() throws Exception {
        String phone = newPhone();
        // JsonPath.read takes the picture name out of the response body so it can be compared with
        // the stored record.
        String picture = JsonPath.read(signUp("DRIVER", "Ali 2", phone, "face.JPG")
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.phoneNumber").value("+98" + phone.substring(1)))
                .andReturn().getResponse().getContentAsString(), "$.profilePicture");
        UserEntity stored = user(phone);
        // Sign-up grants only the role matching userType and leaves the account locked.
        assertThat(stored.getRoles()).containsExactly(Role.ROLE_DRIVER);
        assertThat(stored.isAccountNonLocked()).isFalse();
        assertThat(stored.isAccountNonExpired() && stored.isCredentialsNonExpired()).isTrue();
        // The picture is named from the user id plus _PROFILE and keeps the upload's extension
        // case, here ".JPG".
        assertThat(picture).isEqualTo(stored.getId() + "_PROFILE.JPG");
        // ImageIO.read returns null for bytes it cannot decode, so a non-null result shows a real
        // picture was written to the media folder.
        assertThat(ImageIO.read(MEDIA.resolve(picture).toFile())).isNotNull();
    }

    @Test
    void signUpRejectsDuplicatesAndBadFields() throws Exception {
        String phone = newPhone();
        signUp("CUSTOMER", "Sara", phone, "face.png").andExpect(status().isOk());
        // A number without its leading 0 counts as the same user and answers 409.
        signUp("CUSTOMER", "Sara", phone.substring(1), "face.png").andExpect(status().isConflict());
        // Saving through the repository with the same number throws DuplicateKeyException, so
        // uniqueness is enforced by the database, not only by the service.
        assertThatThrownBy(() -> users.save(UserEntity.builder().phoneNumber("+98" + phone.substring(1)).build()))
                .isInstanceOf(DuplicateKeyException.class);
        // Boundaries follow: an empty name, a dash in the number and a three-digit number are
        // rejected, a 13-letter name passes while 14 letters fail, and a name with digits is
        // rejected.
        signUp("CUSTOMER", "", newPhone(), "face.png").andExpect(status().isBadRequest());
        signUp("CUSTOMER", "Sara", "0912-34567", "face.png").andExpect(status().isBadRequest());
        signUp("CUSTOMER", "Sara", "091", "face.png").andExpect(status().isBadRequest());
        signUp("CUSTOMER", "abcdefghijklmn", newPhone(), "face.png").andExpect(status().isBadRequest());
        signUp("CUSTOMER", "abcdefghijklm", newPhone(), "face.png").andExpect(status().isOk());
        signUp("CUSTOMER", "Sara12345", newPhone(), "face.png").andExpect(status().isBadRequest());
        String refused = newPhone();
        // A .txt upload is refused before anything is stored, so the number stays free.
        signUp("CUSTOMER", "Sara", refused, "face.txt").andExpect(status().isBadRequest());
        assertThat(users.findByPhoneNumber("+98" + refused.substring(1))).isEmpty();
        // image() gives no picture for a .jpeg name, so the re-encoding fails after the first save
        signUp("CUSTOMER", "Sara", refused, "face.jpeg").andExpect(status().isBadRequest());
        // The same number then registers fine, so the user saved before the failed .jpeg attempt
        // does not remain to cause a 409.
        signUp("CUSTOMER", "Sara", refused, "face.png").andExpect(status().isOk());
    }

    @Test
    void signInByPhoneGivesTokenAndRefusesWrongPasswordOrUnknownNumber() throws Exception {
        String phone = newPhone();
        signUp("DRIVER", "Ali", phone, "face.jpg");
        // The token comes back in the Authorization header and the body shows the stored +98 form
        // of the number.
        mvc.perform(post("/user/v1/login").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"phoneNumber\":\"" + phone + "\",\"password\":\"secret\",\"countryId\":\"" + COUNTRY + "\"}"))
                .andExpect(status().isOk())
                .andExpect(header().exists(AUTH))
                .andExpect(jsonPath("$.phoneNumber").value("+98" + phone.substring(1)));
        // A wrong password answers 401 while an unknown number answers 404.
        mvc.perform(post("/user/v1/login").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"phoneNumber\":\"" + phone + "\",\"password\":\"wrong\",\"countryId\":\"" + COUNTRY + "\"}"))
                .andExpect(status().isUnauthorized());
        mvc.perform(post("/user/v1/login").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"phoneNumber\":\"" + newPhone() + "\",\"password\":\"secret\",\"countryId\":\"" + COUNTRY + "\"}"))
                .andExpect(status().isNotFound());
    }

    @Test
    void authLoginSignsInAgainstTheShippedCountry() throws Exception {
        // This route takes a username instead of a phone number and country, and returns the token
        // in the body with the stored form of the number as username.
        mvc.perform(post("/api/v1/auth/login").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"username\":\"09120000000\",\"password\":\"Admin@1234\"}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.token").isNotEmpty())
                .andExpect(jsonPath("$.username").value("+989120000000"));
    }

    @Test
    void guardedEndpointsAnswer401WithoutTokenAnd403WithoutRole() throws Exception {
        String token = driver(newPhone());
        // With no header, or a header that is not a token, JwtTokenFilter leaves the request
        // anonymous and the guarded endpoint answers 401.
        mvc.perform(get("/v1/get-profile")).andExpect(status().isUnauthorized());
        mvc.perform(get("/v1/get-profile").header(AUTH, "not-a-token")).andExpect(status().isUnauthorized());
        // A token works both bare and after "Bearer ".
        mvc.perform(get("/v1/get-profile").header(AUTH, "Bearer " + token)).andExpect(status().isOk());
        // A driver calling an admin list, and the admin calling the profile endpoint, are both
        // authenticated but lack the role, so each gets 403.
        mvc.perform(get("/v1/get-all?offset=0&limit=5").header(AUTH, token)).andExpect(status().isForbidden());
        mvc.perform(get("/v1/get-profile").header(AUTH, adminToken())).andExpect(status().isForbidden());
    }

    @Test
    void driverDetailsStoreCarAndImagesAndAcceptTheDriver() throws Exception {
        String phone = newPhone();
        signUp("DRIVER", "Ali", phone, "face.jpg");
        // Before sending details a driver reads as not accepted; driver() then sends them for a
        // fresh number, which reads as accepted.
        mvc.perform(get("/v1/accepted").header(AUTH, login(phone))).andExpect(jsonPath("$.accepted").value(false));
        String token = driver(newPhone());
        mvc.perform(get("/v1/accepted").header(AUTH, token)).andExpect(jsonPath("$.accepted").value(true));
        // The id is taken from the profile response because driver() returns only the token.
        UserEntity stored = users.findById(JsonPath.read(mvc.perform(get("/v1/get-profile").header(AUTH, token))
                .andReturn().getResponse().getContentAsString(), "$.id").toString()).orElseThrow();
        // Details store names looked up from TRUCK_FLATBED rather than the id: the parent car's
        // name and the type's own name.
        assertThat(stored.getDriverInfo().getCar()).isEqualTo("کامیون");
        assertThat(stored.getDriverInfo().getCarType()).isEqualTo("کفی");
        assertThat(stored.getDriverInfo().getPlaque()).isEqualTo("12A345");
        // Uploaded images are renamed with fixed suffixes that keep the original extension, here
        // jpg and png.
        assertThat(stored.getDriverInfo().getCarCardImage()).endsWith("-CAR-CARD.jpg");
        assertThat(stored.getDriverInfo().getDrivingLicenceImage()).endsWith("-DRIVER-LICENCE.png");
        assertThat(MEDIA.resolve(stored.getDriverInfo().getCarCardImage())).exists();
        // Sending details grants ROLE_USER and unlocks the account, unlike plain sign-up.
        assertThat(stored.getRoles()).contains(Role.ROLE_USER);
        assertThat(stored.isAccountNonLocked()).isTrue();
    }

    @Test
    void customerCarReadsTheSameAfterDetailsAndAfterStart() throws Exception {
        String phone = newPhone();
        String token = customer(phone);
        // Customer details likewise store the guild and the car type as names looked up from their
        // ids.
        assertThat(user(phone).getCustomerInfo().getGuild()).isEqualTo("پوشاک و لحاف");
        assertThat(user(phone).getCustomerInfo().getCar()).isEqualTo("کامیونت یخچالی");
        assertThat(user(phone).getRoles()).contains(Role.ROLE_USER);
        start(token, VAN_FRIDGE).andExpect(status().isOk());
        // Starting a trip leaves the customer's stored car unchanged.
        assertThat(user(phone).getCustomerInfo().getCar()).isEqualTo("کامیونت یخچالی");
        // Keywords join the guild name with the geocoded cities, one entry with the route and one
        // without.
        assertThat(user(phone).getKeywords()).containsExactlyInAnyOrder(
                "#بار پوشاک و لحاف از تهران به شیراز", "#بار پوشاک و لحاف");
    }

    @Test
    void startGeocodesPlacesEnablesUserAndBuildsKeywords() throws Exception {
        String token = driver(newPhone());
        // With an empty carType the keywords still carry the car and type names from the driver's
        // stored details.
        start(token, "").andExpect(status().isOk());
        // Starting enables the user and stores geocoded from and to places with city and province.
        mvc.perform(get("/v1/get-profile").header(AUTH, token))
                .andExpect(jsonPath("$.enabled").value(true))
                .andExpect(jsonPath("$.from[0].city").value("تهران"))
                .andExpect(jsonPath("$.to[0].city").value("شیراز"))
                .andExpect(jsonPath("$.to[0].province").value("فارس"))
                .andExpect(jsonPath("$.keywords").value(hasItem("#کامیون کفی از تهران به شیراز")))
                .andExpect(jsonPath("$.keywords").value(hasItem("#بار کامیون کفی از تهران به شیراز")));
    }

    @Test
    void homeListsActiveUsersNewestFirstAndStopTakesThemOff() throws Exception {
        String driverPhone = newPhone();
        String driver = driver(driverPhone);
        String customer = customer(newPhone());
        start(driver, "");
        start(customer, VAN_FRIDGE);
        String driverId = user(driverPhone).getId();
        // Limit 100 also covers users from other tests, so only membership is checked; the first
        // entry is taken as the customer, who started last in a newest-first list.
        List<String> ids = JsonPath.read(mvc.perform(get("/v1/home/non-authenticated?offset=0&limit=100"))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString(), "$.homeUserDtos[*].id");
        assertThat(ids).contains(driverId);
        String customerId = ids.get(0);
        // Only a customer has customer info, which confirms the first entry is the customer.
        assertThat(users.findById(customerId).orElseThrow().getCustomerInfo()).isNotNull();

        // Each signed-in user sees the other role but not itself: the driver sees the customer,
        // the customer sees the driver.
        mvc.perform(get("/v1/home/authenticated?offset=0&limit=100").header(AUTH, driver))
                .andExpect(jsonPath("$[*].id").value(hasItem(customerId)))
                .andExpect(jsonPath("$[*].id").value(not(hasItem(driverId))));
        mvc.perform(get("/v1/home/authenticated?offset=0&limit=100").header(AUTH, customer))
                .andExpect(jsonPath("$[*].id").value(hasItem(driverId)))
                .andExpect(jsonPath("$[*].id").value(not(hasItem(customerId))));

        // Stopping clears the from places and disables the user, which takes it off the public
        // list.
        mvc.perform(get("/v1/stop").header(AUTH, driver)).andExpect(status().isOk());
        assertThat(users.findById(driverId).orElseThrow().getFrom()).isNull();
        assertThat(users.findById(driverId).orElseThrow().isEnabled()).isFalse();
        mvc.perform(get("/v1/home/non-authenticated?offset=0&limit=100"))
                .andExpect(jsonPath("$.homeUserDtos[*].id").value(not(hasItem(driverId))));
    }

    @Test
    void adminListsSuspendedUsersAndAcceptsThem() throws Exception {
        String phone = newPhone();
        signUp("CUSTOMER", "Sara", phone, "face.png");
        String id = user(phone).getId();
        String admin = adminToken();
        // Freshly signed-up users are locked and so appear in the admin's suspended list.
        mvc.perform(get("/v1/suspended-users?offset=0&limit=1000").header(AUTH, admin))
                .andExpect(jsonPath("$[*].id").value(hasItem(id)));
        // Accepting adds ROLE_USER beside the sign-up role and unlocks the account; an unknown id
        // answers 404.
        mvc.perform(post("/v1/accept-user").param("userId", id).header(AUTH, admin)).andExpect(status().isOk());
        assertThat(user(phone).getRoles()).contains(Role.ROLE_USER, Role.ROLE_CUSTOMER);
        assertThat(user(phone).isAccountNonLocked()).isTrue();
        mvc.perform(post("/v1/accept-user").param("userId", "6522081c0b7cdabc9fd0ffff").header(AUTH, admin))
                .andExpect(status().isNotFound());
    }

    @Test
    void getAllPagesByRowOffset() throws Exception {
        driver(newPhone());
        String admin = adminToken();
        List<String> all = JsonPath.read(mvc.perform(get("/v1/get-all?offset=0&limit=1000").header(AUTH, admin))
                .andReturn().getResponse().getContentAsString(), "$[*].id");
        // A record loaded at start is among all users, and the driver made here ensures more than
        // one entry.
        assertThat(all).contains("6522081c0b7cdabc9fd08d01").hasSizeGreaterThan(1);
        // Offset counts rows, not pages: offset 1 with limit 1 returns exactly the second entry of
        // the full list and nothing more.
        mvc.perform(get("/v1/get-all?offset=1&limit=1").header(AUTH, admin))
                .andExpect(jsonPath("$[0].id").value(all.get(1)))
                .andExpect(jsonPath("$[1]").doesNotExist());
    }

    @Test
    void getUserGivesHomeCardOrNotFound() throws Exception {
        String phone = newPhone();
        String token = driver(phone);
        // The card shows the type name as car and the parent car name as kind.
        mvc.perform(get("/v1/get-user/{id}", user(phone).getId()).header(AUTH, token))
                .andExpect(jsonPath("$.car").value("کفی"))
                .andExpect(jsonPath("$.kind").value("کامیون"));
        mvc.perform(get("/v1/get-user/6522081c0b7cdabc9fd0ffff").header(AUTH, token)).andExpect(status().isNotFound());
    }

    @Test
    void searchMatchesPlacesAndNamesIgnoringCase() throws Exception {
        String phone = newPhone();
        String token = driver(phone);
        start(token, "");
        String id = user(phone).getId();
        // Search finds the user by a geocoded trip city and by name in any letter case.
        mvc.perform(get("/v1/search/{value}", "شیراز").header(AUTH, token))
                .andExpect(jsonPath("$.homeUserDtos[*].id").value(hasItem(id)));
        mvc.perform(get("/v1/search/{value}", "aLI").header(AUTH, token))
                .andExpect(jsonPath("$.homeUserDtos[*].id").value(hasItem(id)));
        // A dot is matched literally, not as a regex wildcard, so "A.i" does not find "Ali".
        mvc.perform(get("/v1/search/{value}", "A.i").header(AUTH, token))
                .andExpect(jsonPath("$.homeUserDtos[*].id").value(not(hasItem(id))));
    }

    @Test
    void downloadServesStoredFilesOnlyFromTheMediaFolder() throws Exception {
        String phone = newPhone();
        signUp("DRIVER", "Ali", phone, "face.png");
        String picture = user(phone).getProfilePicture();
        // Download needs no token and serves the stored bytes, which decode back to an image.
        byte[] body = mvc.perform(get("/v1/order/download/{name}", picture))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsByteArray();
        assertThat(ImageIO.read(new ByteArrayInputStream(body))).isNotNull();
        // A missing file answers 404 with the message in the body.
        mvc.perform(get("/v1/order/download/missing.png"))
                .andExpect(status().isNotFound())
                .andExpect(content().string(containsString("Could not found file")));
        // A file beside the media folder must stay out of reach of a name climbing out with "../";
        // loadFile answers with a 404 CamioneException instead.
        Files.writeString(MEDIA.resolveSibling("secret.txt"), "secret");
        assertThatThrownBy(() -> userService.loadFile("../secret.txt"))
                .isInstanceOfSatisfying(CamioneException.class, e -> assertThat(e.getStatus()).isEqualTo(404));
    }
}
