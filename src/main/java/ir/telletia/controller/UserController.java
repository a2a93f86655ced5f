/*
 * Exposes the user HTTP endpoints: sign-up, two login forms, saving driver and customer details,
 * start and stop, home listings, admin review of suspended users, profile and user lookups,
 * search, and file download. Each handler is guarded by a Spring Security @PreAuthorize expression
 * and then delegates straight to UserService. Where the operation concerns the caller, it passes
 * the caller's id or roles from the helpers inherited from AbstractController. Both login handlers
 * put the token returned by the service into the Authorization response header. Handlers that
 * catch CamioneException rethrow a new one with the same status and message.
 */
package ir.telletia.controller;

import ir.telletia.AuthReqDto;
import ir.telletia.AuthRespDto;
import ir.telletia.config.CamioneException;
import ir.telletia.config.security.JwtTokenUtil;
import ir.telletia.domain.db.dao.AbstractController;
import ir.telletia.domain.db.entity.UserEntity;
import ir.telletia.domain.dto.in.DriverInfoDto;
import ir.telletia.domain.dto.in.SignInDto;
import ir.telletia.domain.dto.in.SignUpDto;
import ir.telletia.domain.dto.in.StartDto;
import ir.telletia.domain.dto.out.AcceptedDto;
import ir.telletia.domain.dto.out.HomeUserDto;
import ir.telletia.domain.dto.out.LoginResponseDto;
import ir.telletia.domain.dto.out.SuccessDto;
import ir.telletia.domain.model.CustomerInfo;
import ir.telletia.domain.model.OffSetLimitRequestDto;
import ir.telletia.service.UserService;

import jakarta.validation.Valid;

import java.io.IOException;
import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.springdoc.core.annotations.ParameterObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Slf4j
public class UserController extends AbstractController {

    /**
     * UserService instance that performs every operation; this class only maps HTTP input onto its
     * calls.
     */
    private final UserService service;

    /**
     * Spring injects both beans, but only the service is kept as a field.
     */
    @Autowired
    public UserController(UserService service, JwtTokenUtil jwtTokenUtil) {
        this.service = service;
    }

    @PostMapping(value = "/user/v1/registry", consumes = {
            MediaType.MULTIPART_FORM_DATA_VALUE
    })
    @PreAuthorize(value = "permitAll()")
    public ResponseEntity<UserEntity> signUp(@ModelAttribute SignUpDto dto) {
        try {
            log.info("I'm on signUp function");
            return service.signUp(dto.getFile(), dto);
        } catch (CamioneException e) {
            throw new CamioneException(e.getStatus(), e.getMessage());
        }
    }

    /**
     * Open login taking JSON credentials. The token from the service goes into the Authorization
     * header, while the body holds the UserEntity.
     */
    @PostMapping(value = "/user/v1/login", consumes = MediaType.APPLICATION_JSON_VALUE)
    @PreAuthorize(value = "permitAll()")
    public ResponseEntity<UserEntity> signIn(@RequestBody SignInDto sign) {
        try {
            log.info("I'm on login function");
            final LoginResponseDto login = service.signIn(sign);
            HttpHeaders responseHeaders = new HttpHeaders();
            // The raw token string becomes the header value; no scheme prefix is added here.
            responseHeaders.set(HttpHeaders.AUTHORIZATION, login.getToken());
            return ResponseEntity
                    .ok()
                    .headers(responseHeaders)
                    .body(login.getUserEntity());
        } catch (CamioneException e) {
            throw new CamioneException(e.getStatus(), e.getMessage());
        }
    }

    /**
     * Second login path that takes username and password as AuthReqDto. It reuses signIn by
     * building a SignInDto from those two values plus a fixed literal as the third argument. The
     * token is returned twice: in the Authorization header and in the AuthRespDto body, together
     * with the user's username.
     */
    @PostMapping(value = "/api/v1/auth/login" ,consumes = MediaType.APPLICATION_JSON_VALUE)
    @PreAuthorize(value = "permitAll()")
    public ResponseEntity<AuthRespDto> login(@RequestBody AuthReqDto authReqDto ) {
        try {
            final LoginResponseDto login = service.signIn(new SignInDto( authReqDto.getUsername() ,authReqDto.getPassword() ,"6591ecd74bc773f45737e95d" ));
            HttpHeaders responseHeaders = new HttpHeaders();
            responseHeaders.set(HttpHeaders.AUTHORIZATION, login.getToken());
            return ResponseEntity
                    .ok()
                    .headers(responseHeaders)
                    .body(new AuthRespDto(login.getToken() , login.getUserEntity().getUsername() ));
        } catch (CamioneException e) {
            throw new CamioneException(e.getStatus(), e.getMessage());
        }
    }

    /**
     * Only callers with role DRIVER can use this. The car card and driving licence parts of the
     * multipart form are passed as separate arguments next to the whole dto, and the data is tied
     * to the caller's id.
     */
    @PostMapping(value = "/v1/driver-info", consumes = {
            MediaType.MULTIPART_FORM_DATA_VALUE
    })
    @PreAuthorize(value = "hasRole('DRIVER')")
    public SuccessDto saveDriverPrivateInfo(@ModelAttribute DriverInfoDto info) {
        try {
            return service.saveDriverInfo(getUserId(), info.getCarCard(), info.getLicenceDriver(), info);
        } catch (CamioneException e) {
            throw new CamioneException(e.getStatus(), e.getMessage());
        }
    }

    /**
     * Customer details arrive as JSON and are stored against the caller's id. Unlike most handlers
     * here, this one catches and rethrows nothing.
     */
    @PostMapping(value = "/v1/customer-info")
    @PreAuthorize(value = "hasRole('CUSTOMER')")
    public SuccessDto saveCustomerInfo(@RequestBody CustomerInfo info) {
        return service.saveCustomerInfo(getUserId(), info);
    }

    /**
     * The expression requires role USER plus at least one of DRIVER or CUSTOMER. For example, a
     * caller holding only USER and ADMIN is refused.
     */
    @PostMapping(value = "/v1/start")
    @PreAuthorize(value = "hasRole('USER') and hasAnyRole('DRIVER', 'CUSTOMER')")
    public SuccessDto start(@RequestBody StartDto.StartInDto dto) {
        try {
            return service.start(dto, getUserId());
        } catch (CamioneException e) {
            throw new CamioneException(e.getStatus(), e.getMessage());
        }
    }

    @GetMapping(value = "/v1/home/non-authenticated")
    @PreAuthorize(value = "permitAll()")
    public HomeUserDto.HomeUserOutDto homeForNonAuthenticatedUser(@ParameterObject OffSetLimitRequestDto dto) {
        return new HomeUserDto.HomeUserOutDto(service.getHomeUserForNonAuthenticatedUser(dto).getHomeUserDtos());
    }

    @GetMapping(value = "/v1/home/authenticated")
    @PreAuthorize(value = "hasRole('USER') and hasAnyRole('DRIVER', 'CUSTOMER')")
    public List<HomeUserDto> homeForAuthenticatedUser(@Valid OffSetLimitRequestDto dto) {
        return service.getHomeUserForAuthenticatedUser(getRoles() , dto);
    }

    /**
     * Stopping uses GET and needs no input beyond the caller's id.
     */
    @GetMapping(value = "/v1/stop")
    @PreAuthorize(value = "hasRole('USER') and hasAnyRole('DRIVER', 'CUSTOMER')")
    public SuccessDto stop() {
        return service.stop(getUserId());
    }

    /**
     * Admin only, since USER and ADMIN are both required. It returns full UserEntity objects for
     * the page the dto describes.
     */
    @GetMapping(value = "/v1/suspended-users")
    @PreAuthorize(value = "hasRole('USER') and hasRole('ADMIN')")
    public List<UserEntity> getSuspendedUsers(@Valid OffSetLimitRequestDto dto) {
        return service.getSuspendedUsers(dto);
    }

    /**
     * Admin approval. The target user's id comes from a request parameter, not from the caller's
     * own identity.
     */
    @PostMapping(value = "/v1/accept-user")
    @PreAuthorize(value = "hasRole('USER') and hasRole('ADMIN')")
    public SuccessDto acceptUser(@RequestParam String userId) {
        try {
            return service.acceptUser(userId);
        } catch (CamioneException e) {
            throw new CamioneException(e.getStatus(), e.getMessage());
        }
    }

    /**
     * Looks up any user by the id in the path and returns the HomeUserDto view rather than the
     * full entity.
     */
    @GetMapping(value = "/v1/get-user/{id}")
    @PreAuthorize(value = "hasRole('USER') and hasAnyRole('DRIVER', 'CUSTOMER')")
    public HomeUserDto getUser(@PathVariable String id) {
        try {
            return service.getUserById(id);
        } catch (CamioneException e) {
            throw new CamioneException(e.getStatus(), e.getMessage());
        }
    }

    /**
     * Any holder of USER may search; the path segment is passed to the service as it is.
     */
    @GetMapping(value = "/v1/search/{value}")
    @PreAuthorize(value = "hasRole('USER')")
    public HomeUserDto.HomeUserOutDto search(
            @PathVariable String value
    ) {
        return service.search(value);
    }

    /**
     * Returns the caller's own full UserEntity, found by the id from getUserId().
     */
    @GetMapping(value = "/v1/get-profile")
    @PreAuthorize(value = "hasRole('USER') and hasAnyRole('DRIVER', 'CUSTOMER')")
    public UserEntity getProfile() {
        try {
            return service.getMyProfile(getUserId());
        } catch (CamioneException e) {
            throw new CamioneException(e.getStatus(), e.getMessage());
        }
    }

    /**
     * Requires DRIVER or CUSTOMER but, unlike the neighbouring handlers, not USER.
     */
    @GetMapping(value = "/v1/accepted")
    @PreAuthorize(value = "hasAnyRole('DRIVER', 'CUSTOMER')")
    public AcceptedDto checkingAccepted() {
        return service.checkingAccepted(getUserId());
    }

    /**
     * The service resolves the file name from the path to a Resource; an IOException from it
     * propagates out of the handler.
     */
    @GetMapping(value = "/v1/order/download/{fileName}")
    public ResponseEntity<Resource> downloadFile(
            @PathVariable(value = "fileName") String fileName
    ) throws IOException {
        Resource resource = service.loadFile(fileName);

        System.out.println(resource);

        // The attachment disposition makes clients save the body as a file named after the
        // resource's own filename, not the raw path variable.
        return ResponseEntity.ok()
                .header(HttpHeaders.CONTENT_DISPOSITION, "attachment; " +
                        "filename=\"" + resource.getFilename() + "\"")
                .body(resource);
    }

    /**
     * Admin-only list of all users, paged by the validated dto.
     */
    @GetMapping(value = "/v1/get-all")
    @PreAuthorize(value = "hasRole('USER') and hasRole('ADMIN')")
    public List<UserEntity> getAll(@Valid OffSetLimitRequestDto dto) {
        return service.getAll(dto);
    }

}
