/*
 * Base for integration tests that boot the whole Spring application against an in-memory MongoDB
 * server and a local geocoding stub, each bound to a free port when the class loads. A dynamic
 * property source points the database, the media folder and the geocode URL at them, and since
 * these are static, every test class extending this one shares the same servers and data. Helpers
 * send sign-up, login, detail and trip requests through MockMvc and return tokens or stored users,
 * so subclasses chain them into scenarios.
 */
package ir.telletia;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.sun.net.httpserver.HttpServer;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import ir.telletia.domain.db.entity.UserEntity;
import ir.telletia.domain.db.repository.UserRepository;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

import stubs.GeocodeStub;

/**
 * The whole program against mongo-java-server and the geocoding stand-in, both on free ports.
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class IntegrationTest {
    /**
     * Ids of reference records the tests expect to be loaded at start; signUp and login send
     * COUNTRY, while driver and customer send the car type and guild ids.
     */
    protected static final String COUNTRY = "6522081c0b7cdabc9fd08898";
    protected static final String TRUCK_FLATBED = "6522081c0b7cdabc9fd08c01";
    protected static final String VAN_FRIDGE = "6522081c0b7cdabc9fd08c03";
    protected static final String CLOTHES_GUILD = "6522081c0b7cdabc9fd08a02";
    /**
     * The media path is only resolved inside a new temporary directory, not created, so its parent
     * is an area outside the media folder that tests can write to.
     */
    protected static final Path MEDIA;
    /**
     * Binding with no port lets the server choose a free one; it starts at class load and this
     * class never stops it.
     */
    private static final int MONGO_PORT = new MongoServer(new MemoryBackend()).bind().getPort();
    private static final int GEOCODE_PORT;
    /**
     * Counter behind newPhone; the first call gives "09121000001", and every number stays unique
     * within the JVM so tests sharing the database do not collide.
     */
    private static final AtomicInteger PHONES = new AtomicInteger(1000000);

    static {
        try {
            MEDIA = Files.createTempDirectory("camione").resolve("media");
            // Port 0 lets the stub choose a free port, which is read back for the geocode URL.
            GEOCODE_PORT = GeocodeStub.start(0).getAddress().getPort();
        } catch (IOException e) {
            // A static initializer cannot throw a checked exception, so the IOException is
            // wrapped.
            throw new UncheckedIOException(e);
        }
    }

    @Autowired
    protected MockMvc mvc;
    @Autowired
    protected UserRepository users;

    @DynamicPropertySource
    static void properties(DynamicPropertyRegistry registry) {
        // The suppliers run when the context starts, after the static block has fixed both ports.
        registry.add("spring.data.mongodb.uri", () -> "mongodb://localhost:" + MONGO_PORT + "/camione");
        registry.add("application.media-base", MEDIA::toString);
        // Geocoding goes to the local stub through a URL template with three %s slots.
        registry.add("application.geocode-url", () -> "http://localhost:" + GEOCODE_PORT
                + "/data/reverse-geocode-client?latitude=%s&longitude=%s&localityLanguage=%s");
    }

    protected static String newPhone() {
        return "0912" + PHONES.incrementAndGet();
    }

    protected static byte[] image(String fileName) {
        // The text after the last dot, lower-cased, picks the format: "face.JPG" gives "jpg", and
        // a name without a dot gives the whole name.
        String format = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        // Only jpg and png get real image bytes; any other extension, .jpeg included, gets plain
        // text so upload checks can be exercised.
        if (!format.equals("jpg") && !format.equals("png"))
            return "not an image".getBytes();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // A blank 16 by 16 RGB picture is enough for ImageIO to read back later.
            ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), format, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /**
     * Sends a multipart registration with a fixed password and COUNTRY; the caller checks the
     * status.
     */
    protected ResultActions signUp(String userType, String name, String phone, String fileName) throws Exception {
        return mvc.perform(multipart("/user/v1/registry")
                .file(new MockMultipartFile("file", fileName, null, image(fileName)))
                .param("userType", userType).param("name", name).param("phoneNumber", phone)
                .param("password", "secret").param("countryId", COUNTRY));
    }

    /**
     * Signs in with the password signUp used and returns the Authorization response header, which
     * other helpers send back as is, without "Bearer ".
     */
    protected String login(String phone) throws Exception {
        return mvc.perform(post("/user/v1/login").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"phoneNumber\":\"" + phone + "\",\"password\":\"secret\",\"countryId\":\"" + COUNTRY + "\"}"))
                .andExpect(status().isOk())
                .andReturn().getResponse().getHeader(HttpHeaders.AUTHORIZATION);
    }

    protected String adminToken() throws Exception {
        // No status is checked here, so a failed admin login yields a null header.
        return mvc.perform(post("/api/v1/auth/login").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"username\":\"09120000000\",\"password\":\"Admin@1234\"}"))
                .andReturn().getResponse().getHeader(HttpHeaders.AUTHORIZATION);
    }

    /** A signed-up driver who sent the details; returns the token. */
    protected String driver(String phone) throws Exception {
        signUp("DRIVER", "Ali", phone, "face.jpg").andExpect(status().isOk());
        String token = login(phone);
        // Details need the login token and carry a jpg car card, a png licence and the flatbed car
        // type id.
        mvc.perform(multipart("/v1/driver-info")
                        .file(new MockMultipartFile("carCard", "card.jpg", null, image("card.jpg")))
                        .file(new MockMultipartFile("licenceDriver", "licence.png", null, image("licence.png")))
                        .param("carType", TRUCK_FLATBED).param("plaque", "12A345")
                        .header(HttpHeaders.AUTHORIZATION, token))
                .andExpect(status().isOk());
        return token;
    }

    /** A signed-up customer who sent the details; returns the token. */
    protected String customer(String phone) throws Exception {
        signUp("CUSTOMER", "Sara", phone, "face.png").andExpect(status().isOk());
        String token = login(phone);
        mvc.perform(post("/v1/customer-info").header(HttpHeaders.AUTHORIZATION, token)
                        .contentType(MediaType.APPLICATION_JSON)
                        .content("{\"guild\":\"" + CLOTHES_GUILD + "\",\"car\":\"" + VAN_FRIDGE + "\"}"))
                .andExpect(status().isOk());
        return token;
    }

    /** Starts a trip from near Tehran to near Shiraz. */
    protected ResultActions start(String token, String carType) throws Exception {
        // The city and province values later asserted come from the stub's answer for these two
        // points.
        return mvc.perform(post("/v1/start").header(HttpHeaders.AUTHORIZATION, token)
                .contentType(MediaType.APPLICATION_JSON)
                .content("{\"fromLocations\":[{\"latitude\":35.7,\"longitude\":51.4}],"
                        + "\"toLocation\":[{\"latitude\":29.6,\"longitude\":52.5}],\"carType\":\"" + carType + "\"}"));
    }

    protected UserEntity user(String phone) {
        // Stored numbers replace the leading 0 with +98, so "09121000001" is looked up as
        // "+989121000001"; a missing user fails with NoSuchElementException.
        return users.findByPhoneNumber("+98" + phone.substring(1)).orElseThrow();
    }
}
