/*
 * Manages user accounts and their trip state in the user repository. Sign-up builds a full phone
 * number from the country's phone code, hashes the password and stores a compressed profile image.
 * Sign-in checks the password, sets the security context and issues a JWT. Saving driver or
 * customer info ends in acceptUser, which grants ROLE_USER and unlocks the account; start and stop
 * then set or clear geocoded routes and search keywords. Home lists query users updated within
 * PubCons.DAY_FOR_HOME_LIST before now. Files are written to, and served only from, the configured
 * media directory.
 */
package ir.telletia.service;

import ir.telletia.config.CamioneException;
import ir.telletia.config.security.JwtTokenUtil;
import ir.telletia.constants.PubCons;
import ir.telletia.domain.db.dao.Converter;
import ir.telletia.domain.db.dao.mongo.MongoUserDao;
import ir.telletia.domain.db.entity.CarEntity;
import ir.telletia.domain.db.entity.CarTypeEntity;
import ir.telletia.domain.db.entity.CountryEntity;
import ir.telletia.domain.db.entity.UserEntity;
import ir.telletia.domain.db.repository.CountryRepository;
import ir.telletia.domain.db.repository.UserRepository;
import ir.telletia.domain.dto.in.SignInDto;
import ir.telletia.domain.dto.in.SignUpDto;
import ir.telletia.domain.dto.in.StartDto;
import ir.telletia.domain.dto.out.AcceptedDto;
import ir.telletia.domain.dto.out.HomeUserDto;
import ir.telletia.domain.dto.out.LoginResponseDto;
import ir.telletia.domain.dto.out.SuccessDto;
import ir.telletia.domain.model.Authorities;
import ir.telletia.domain.model.CustomerInfo;
import ir.telletia.domain.model.DriverInfo;
import ir.telletia.domain.model.Location;
import ir.telletia.domain.model.LocationDetail;
import ir.telletia.domain.model.OffSetLimitRequestDto;
import ir.telletia.domain.model.OffsetLimitPageable;
import ir.telletia.domain.model.Role;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.Resource;
import org.springframework.core.io.UrlResource;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.multipart.MultipartFile;

/**
 * Inherits from MongoUserDao the findUsers, findAuthenticatedUsers and searchUsers queries that
 * the home list and search methods below call.
 */
@Service
public class UserService extends MongoUserDao {
    private static final Logger LOG = LoggerFactory.getLogger(UserService.class);
    private final UserRepository userRepository;
    private final JwtTokenUtil jwtTokenUtil;
    /**
     * Media base directory: saveFile creates it when it is absent and writes into it, and loadFile
     * serves only paths that resolve inside it.
     */
    @Value("${application.media-base}")
    private String directory;
    /**
     * Used as a String.format pattern that receives latitude, longitude and language name in that
     * order, one request per coordinate.
     */
    @Value("${application.geocode-url}")
    private String geocodeUrl;
    private final CountryRepository countryRepository;
    private final Converter<List<UserEntity>, List<HomeUserDto>> userEntityToHomeUserDto;
    private final Converter<UserEntity, HomeUserDto> userEntityToHomeUserObject;
    private final CarService carService;
    private final GuildsService guildsService;
    private final CarTypeService carTypeService;
    private final PasswordEncoder passwordEncoder;
    /**
     * Compared against the upper-cased text after the last dot, so "photo.jpg" passes and
     * "photo.gif" fails.
     */
    private static final List<String> fileExtensionAllowed = Arrays.asList("JPEG", "JPG", "PNG");


    @Autowired
    public UserService(UserRepository userRepository,
                       JwtTokenUtil jwtTokenUtil, CountryRepository countryRepository,
                       Converter<List<UserEntity>, List<HomeUserDto>> userEntityToHomeUserDto,
                       Converter<UserEntity, HomeUserDto> userEntityToHomeUserObject,
                       CarService carService,
                       GuildsService guildsService,
                       CarTypeService carTypeService,
                       PasswordEncoder passwordEncoder) {

        this.userRepository = userRepository;
        this.jwtTokenUtil = jwtTokenUtil;
        this.countryRepository = countryRepository;
        this.userEntityToHomeUserDto = userEntityToHomeUserDto;
        this.userEntityToHomeUserObject = userEntityToHomeUserObject;
        this.carService = carService;
        this.guildsService = guildsService;
        this.carTypeService = carTypeService;
        this.passwordEncoder = passwordEncoder;
    }


    /**
     * The returned Optional is never empty: an unknown number throws a 404 CamioneException
     * instead.
     */
    public Optional<UserEntity> getByPhoneNumber(String phoneNumber) {
        Optional<UserEntity> userEntity = userRepository.findByPhoneNumber(phoneNumber);
        if (userEntity.isPresent())
            return userEntity;
        else throw new CamioneException(HttpStatus.NOT_FOUND.value(),
                "Not found user with this phone number");
    }

    public UserEntity getById (String id){
        Optional<UserEntity> userEntity = userRepository.findById(id);
        if (userEntity.isPresent())
            return  userEntity.get();
        else throw new CamioneException(HttpStatus.NOT_FOUND.value(),
                "Is not persist user with this Id");
    }

    /**
     * The user is looked up twice, once to test presence and once to convert.
     */
    public HomeUserDto getUserById (String id){
        if (userRepository.findById(id).isPresent())
            return  userEntityToHomeUserObject.from(userRepository.findById(id).get());
        else throw new CamioneException(HttpStatus.NOT_FOUND.value(),
                "Is not persist user with this Id");
    }

    /**
     * The phone number is "+" plus the country phone code plus the input with one leading 0
     * dropped; with code 98, "09121234567" becomes "+989121234567". The duplicate check uses this
     * normalized form, so the same number entered with or without its 0 is a conflict. An unknown
     * country fails here with a 400 before the field checks run.
     */
    public ResponseEntity<UserEntity> signUp(MultipartFile file, SignUpDto dto) {
        System.out.println(countryRepository.findById(dto.getCountryId()));
        String phoneNumber = "+" + countryRepository.findById(dto.getCountryId()).orElseThrow(() -> new CamioneException(
                HttpStatus.BAD_REQUEST.value(), "No field can be empty!!!")).getPhoneCode() + (dto.getPhoneNumber().startsWith("0") ? dto.getPhoneNumber().substring(1) : dto.getPhoneNumber());
        if (userRepository.findByPhoneNumber(phoneNumber).isPresent())
            throw new CamioneException(
                    HttpStatus.CONFLICT.value(),
                    "This phoneNumber already signed up, You can reset your password if forgot");

        if (!dto.getUserType().describeConstable().isPresent() ||
                dto.getName().isEmpty() ||
                dto.getPhoneNumber().isEmpty() ||
                dto.getPassword().isEmpty() ||
                !countryRepository.existsById(dto.getCountryId()))
            throw new CamioneException(HttpStatus.BAD_REQUEST.value(),
                    "No field can be empty!!!");

        // Runs on the raw input, so a leading 0 counts toward the 7 to 12 digit length.
        if (!dto.getPhoneNumber().matches("^\\d{7,12}$"))
            throw new CamioneException(
                    HttpStatus.BAD_REQUEST.value(),
                    "Your phoneNumber just can be numeric char and that length between 7 and 12 character");

        // Allows 0 to 13 characters in total, of which at most 4 may be digits. The lookahead
        // counts the digits.
        if (!dto.getName().matches("^(?=(?:\\D*\\d){0,4}\\D*$).{0,13}$"))
            throw new CamioneException(
                    HttpStatus.BAD_REQUEST.value(),
                    "Your name can maximum 13 char and almost 4 numeric char ");

        // New users start locked and without ROLE_USER; only acceptUser grants the role and
        // unlocks the account.
        UserEntity userEntity = UserEntity.builder()
                .roles(Set.of(validateUserType(dto.getUserType())))
                .authorities(Set.of(Authorities.A_LEVEL_USER.toString()))
                .name(dto.getName())
                .phoneNumber(phoneNumber)
                .password(passwordEncoder.encode(dto.getPassword()))
                .countryId(dto.getCountryId())
                .accountNonLocked(false)
                .createdAt(new Date().getTime())
                .build();

        // lastIndexOf returns -1 for a name without a dot, so the whole name becomes the extension
        // and is rejected unless it equals an allowed extension.
        String fileExtension = file.getOriginalFilename().substring(file.getOriginalFilename().lastIndexOf(".") + 1);

        //validate file
        if (!fileExtensionAllowed.contains(fileExtension.toUpperCase()))
            throw new CamioneException(HttpStatus.BAD_REQUEST.value(),
                    "You are not allowed to upload anything other than the image file!!!");

        // The first save assigns the id, which names the profile file "<id>_PROFILE.<ext>". The
        // second save stores that file name. A file that can't be saved removes the user again.
        UserEntity savedUser = userRepository.save(userEntity);
        try {
            // For id "abc" and extension "png" the stored name is "abc_PROFILE.png".
            savedUser.setProfilePicture(saveFile(file, savedUser.getId() + "_PROFILE." + fileExtension, fileExtension));
        } catch (CamioneException e) {
            userRepository.delete(savedUser);
            throw e;
        }
        userEntity = userRepository.save(savedUser);
        return new ResponseEntity<>(userEntity, HttpStatus.OK);
    }

    /**
     * Maps the sign-up type to its role; any constant other than DRIVER or CUSTOMER gets a 400.
     */
    public Role validateUserType(SignUpDto.UserType userType) {
        switch (userType) {
            case DRIVER:
                return Role.ROLE_DRIVER;
            case CUSTOMER:
                return Role.ROLE_CUSTOMER;
            default:
                throw new CamioneException(HttpStatus.BAD_REQUEST.value(),
                        "You cant send any thing else of this two options");
        }
    }

    /**
     * Returns the bare file name, not a path, and callers store that name on the entity.
     * createDirectories is a no-op when the directory exists. An existing file with the same name
     * is replaced, and any failure becomes a 400 CamioneException carrying the underlying message.
     */
    public String saveFile(MultipartFile file, String name, String extension) {
        Path path = Paths.get(directory);
        try {
            Files.createDirectories(path);
        } catch (Exception e) {
            throw new CamioneException(HttpStatus.BAD_REQUEST.value(), "could not create directory");
        }
        try {
            Path dFile = path.resolve(name);
            Files.copy(compressImage(file.getInputStream(), extension), dFile, StandardCopyOption.REPLACE_EXISTING);
            return name;
        } catch (Exception e) {
            throw new CamioneException(HttpStatus.BAD_REQUEST.value(), e.getMessage());
        }
    }

    /**
     * Decodes the image with ImageIO and picks the first writer registered for the extension, such
     * as "jpg" or "png". It then re-encodes, lowering quality by 0.05 from 1.0 each pass, until
     * the output is at most 80 KiB (81,920 bytes). If the writer can't compress, every pass writes
     * the same bytes, so an oversized image runs through every pass and then fails.
     */
    public static InputStream compressImage(InputStream inputStream, String extension) throws Exception {
        BufferedImage image = ImageIO.read(inputStream);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        float quality = 1.0f;
        int maxSize = 80 * 1024;
        Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName(extension);
        if (!writers.hasNext())
            throw new IllegalArgumentException(String.format("No writers found for %s format", extension));

        ImageWriter writer = writers.next();
        // re-encode with decreasing quality until the result fits into maxSize
        do {
            // Discards the previous, too-large attempt so the size check measures only this pass.
            baos.reset();
            ImageOutputStream ios = ImageIO.createImageOutputStream(baos);
            writer.setOutput(ios);
            ImageWriteParam param = writer.getDefaultWriteParam();
            if (param.canWriteCompressed()) {
                param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                param.setCompressionQuality(quality);
            }
            try {
                // Metadata and thumbnails are passed as null, so only the pixel data is written.
                writer.write(null, new IIOImage(image, null, null), param);
            } catch (Exception e) {
                // The writer is disposed before rethrowing because no later pass will run.
                writer.dispose();
                throw e;
            } finally {
                // Closing the image stream flushes the encoded bytes into baos, which must happen
                // before its size is read.
                ios.close();
            }
            if (baos.size() <= maxSize) {
                writer.dispose();
                return new ByteArrayInputStream(baos.toByteArray());
            }
            quality -= 0.05f;
        } while (quality >= 0);

        // Reached only when even the lowest quality tried stayed above maxSize.
        writer.dispose();
        throw new Exception("Unable to compress image to desired size");
    }


    /**
     * Normalizes the phone number exactly as signUp does, so a number entered with or without its
     * leading 0 finds the same user.
     */
    public LoginResponseDto signIn(SignInDto dto) {

        String phoneNumber = "+" + countryRepository.findById(dto.getCountryId()).orElseThrow(() -> new CamioneException(
                HttpStatus.BAD_REQUEST.value(), "No field can be empty!!!")).getPhoneCode()
                + (dto.getPhoneNumber().startsWith("0") ? dto.getPhoneNumber().substring(1) : dto.getPhoneNumber());
        System.out.println(phoneNumber);

        Optional<UserEntity> user = userRepository.findByPhoneNumber(phoneNumber);
        if (user.isPresent()) {
            if (passwordEncoder.matches(dto.getPassword(), user.get().getPassword())) {
                // The principal is the phone number and the credentials are null, because the
                // password has already been checked above.
                Authentication authentication = new UsernamePasswordAuthenticationToken(phoneNumber, null,
                        getGrantedAuthorities(user.get().getAuthorities()));
                SecurityContextHolder.getContext().setAuthentication(authentication);
                // The token carries the phone number and the authorities' string form.
                String jwt = jwtTokenUtil.generateAccessToken(user.get().getPhoneNumber(),
                        user.get().getAuthorities().toString());
                return new LoginResponseDto(jwt, user.get());
            } else throw new CamioneException(HttpStatus.UNAUTHORIZED.value(),
                    "Your password wrong, you can reset it");
        } else
            throw new CamioneException(HttpStatus.NOT_FOUND.value(),
                    "Not found any user with " + dto.getPhoneNumber() + " phone number");
    }

    /**
     * Copies each authority's string into a new SimpleGrantedAuthority; an empty collection gives
     * an empty list.
     */
    public List<GrantedAuthority> getGrantedAuthorities(Collection<? extends GrantedAuthority> authorities) {
        List<GrantedAuthority> grantedAuthorities = new ArrayList<>();
        for (GrantedAuthority authority : authorities) {
            grantedAuthorities.add(new SimpleGrantedAuthority(authority.getAuthority()));
        }
        return grantedAuthorities;
    }

    /**
     * Geocodes the from and to coordinates in the language of the user's country and enables the
     * user. It stamps updatedAt, which the home lists filter and sort on, and rebuilds the
     * keywords. The keyword text is the guild for customers; for others it is driver car plus " "
     * plus car type. The driver flag is set when driverInfo is present.
     */
    public SuccessDto start(StartDto.StartInDto dto, String userId) {

        UserEntity userEntity = userRepository.findById(userId).get();

        // Stays empty when no car type is sent, so a customer's stored car is then overwritten
        // with "".
        String customerCar = "";
        if (dto.getCarType() != null && !dto.getCarType().isEmpty()) {
            CarTypeEntity carTypeEntity = carTypeService.getCarTypeById(dto.getCarType());
            // Built as "<car name> <car type name>", the same form saveCustomerInfo stores.
            customerCar = carService.getCarById(carTypeEntity.getCarId()).getName() + " " + carTypeEntity.getName();
        }
        //get user country language name
        String lang = countryRepository.findById(userEntity.getCountryId()).get().getLanguageName();
        userEntity.setFrom(getLocationDetailWithId(dto.getFromLocations(), lang));
        userEntity.setTo(getLocationDetailWithId(dto.getToLocation(), lang));
        userEntity.setEnabled(true);
        userEntity.setUpdatedAt(new Date().getTime());
        if (userEntity.getCustomerInfo()!=null)
            userEntity.getCustomerInfo().setCar(customerCar);
        userEntity.setKeywords(
                addKeys(userEntity.getFrom().listIterator(),userEntity.getTo().listIterator(),
                        userEntity.getCustomerInfo() != null ? userEntity.getCustomerInfo().getGuild() : userEntity.getDriverInfo().getCar() +
                                " " + userEntity.getDriverInfo().getCarType(),userEntity.getDriverInfo()!=null)
        );
        userRepository.save(userEntity);
        return new SuccessDto();
    }

    /**
     * Makes one blocking HTTP GET per coordinate through a new RestTemplate. The result keeps the
     * input order and size, each Location taking subdivision, city and locality from the response
     * plus the request's own longitude and latitude.
     */
    private List<Location> getLocationDetailWithId(List<StartDto> coordinates, String userLang) {

        RestTemplate template = new RestTemplate();

        List<Location> locations = new ArrayList<>();

            coordinates.forEach(l -> {
                LocationDetail locationDetail = template.getForObject(String.format(geocodeUrl, l.getLatitude(), l.getLongitude(), userLang),
                        LocationDetail.class);

                locations.add(new Location(
                        locationDetail.getPrincipalSubdivision(),
                        locationDetail.getCity(),
                        locationDetail.getLocality(),
                        l.getLongitude(),
                        l.getLatitude()
                ));
            });
        return locations;
    }

    /**
     * Clears both routes and disables the user; keywords and updatedAt are left as they were.
     */
    public SuccessDto stop(String userId) {

        UserEntity user = userRepository.findById(userId).get();
        user.setFrom(null);
        user.setTo(null);
        user.setEnabled(false);

        userRepository.save(user);
        return new SuccessDto();
    }

    /**
     * One random UUID names both uploads, for example "<uuid>-DRIVER-LICENCE.jpg" and
     * "<uuid>-CAR-CARD.png". Both extensions are checked before either file is written, and the
     * whole driverInfo is replaced.
     */
    public SuccessDto saveDriverInfo(String userId, MultipartFile carCard, MultipartFile driverLicence, DriverInfo info) {

        String uuid = UUID.randomUUID().toString();
        UserEntity userEntity = userRepository.findById(userId).get();

        CarTypeEntity carTypeEntity = carTypeService.getCarTypeById(info.getCarType());
        CarEntity carEntity = carService.getCarById(carTypeEntity.getCarId());
        String licenceExtension = driverLicence.getOriginalFilename().substring(driverLicence.getOriginalFilename().lastIndexOf(".") + 1);
        String carCardExtension = carCard.getOriginalFilename().substring(carCard.getOriginalFilename().lastIndexOf(".") + 1);

        if (!fileExtensionAllowed.contains(licenceExtension.toUpperCase()) || !fileExtensionAllowed.contains(carCardExtension.toUpperCase()))
            throw new CamioneException(HttpStatus.BAD_REQUEST.value(), "The file extension just can contains: " + fileExtensionAllowed);

        DriverInfo driverInfo = DriverInfo.builder()
                .car(carEntity.getName())
                .carType(carTypeEntity.getName())
                .Plaque(info.getPlaque())
                .drivingLicenceImage(saveFile(driverLicence,
                        uuid + "-DRIVER-LICENCE." + licenceExtension
                        , licenceExtension))
                .carCardImage(saveFile(carCard,
                        uuid + "-CAR-CARD." + carCardExtension
                        , carCardExtension))
                .build();

        // Must be saved before acceptUser, which reloads the user from the repository and saves it
        // again; otherwise that reload would not contain the new driver info.
        userEntity.setDriverInfo(driverInfo);
        userRepository.save(userEntity);

        acceptUser(userId);
        return new SuccessDto();
    }

    /**
     * Stores the guild's name, looked up by id, rather than the id itself. The car is optional and
     * stored as "<car name> <car type name>". The entity is saved before acceptUser reloads and
     * saves it, for the same reason as in saveDriverInfo.
     */
    public SuccessDto saveCustomerInfo(String userId, CustomerInfo info) {
        UserEntity userEntity = userRepository.findById(userId).get();
        CustomerInfo customerInfo = new CustomerInfo();
        customerInfo.setGuild(guildsService.getById(info.getGuild()).getName());
        if (info.getCar() != null && !info.getCar().isEmpty()) {
            CarTypeEntity carTypeEntity = carTypeService.getCarTypeById(info.getCar());
            CarEntity carEntity = carService.getCarById(carTypeEntity.getCarId());
            customerInfo.setCar(carEntity.getName() + " " + carTypeEntity.getName());
        }
        userEntity.setCustomerInfo(customerInfo);
        userRepository.save(userEntity);

        acceptUser(userId);
        return new SuccessDto();
    }

    /**
     * The offset is passed to PageRequest as a page index, so offset 2 with limit 10 returns items
     * 20 to 29 of users updated in the last PubCons.DAY_FOR_HOME_LIST, newest first.
     */
    public HomeUserDto.HomeUserOutDto getHomeUserForNonAuthenticatedUser(OffSetLimitRequestDto dto) {

        long now = new Date().getTime();
        Pageable pageable = PageRequest.of(dto.getOffsetAsInt(), dto.getLimitAsInt(), Sort.by(Sort.Direction.DESC, "updatedAt"));
        List<HomeUserDto> homeUserDtoList = userEntityToHomeUserDto.from(
                findUsers(now - PubCons.DAY_FOR_HOME_LIST, now, true, true, pageable));
        return new HomeUserDto.HomeUserOutDto(homeUserDtoList);
    }

    public List<HomeUserDto> getHomeUserForAuthenticatedUser(Set<Role> roles, OffSetLimitRequestDto dto) {
        // Users see the opposite role: drivers get customers, and anyone without ROLE_DRIVER gets
        // drivers.
        boolean isDriver = roles.contains(Role.ROLE_DRIVER);
        long now = new Date().getTime();
        Role role;
        if (isDriver)
            role = Role.ROLE_CUSTOMER;
        else role = Role.ROLE_DRIVER;
        Pageable pageable = PageRequest.of(dto.getOffsetAsInt(), dto.getLimitAsInt(), Sort.by(Sort.Direction.DESC, "updatedAt"));
        return userEntityToHomeUserDto.from(
                findAuthenticatedUsers(now - PubCons.DAY_FOR_HOME_LIST, now, true, true, pageable, role.toString())
        );
    }

    /**
     * Suspended means accountNonLocked is false, which holds for every signed-up user until
     * acceptUser runs. Paging uses OffsetLimitPageable, unlike the PageRequest of the home lists.
     */
    public List<UserEntity> getSuspendedUsers(OffSetLimitRequestDto dto) {

        return userRepository.findUserEntitiesByAccountNonLockedFalse(
                new OffsetLimitPageable(dto.getOffsetAsInt(), dto.getLimitAsInt()));
    }


    /**
     * Repeat calls leave the same state, because roles is a set and the flag is simply set to true
     * again.
     */
    public SuccessDto acceptUser(String userId) {
        Optional<UserEntity> userEntity = userRepository.findById(userId);
        if (userEntity.isPresent()) {
            UserEntity entity = userEntity.get();
            entity.getRoles().add(Role.ROLE_USER);
            entity.setAccountNonLocked(true);
            userRepository.save(entity);

            return new SuccessDto();
        } else
            throw new CamioneException(HttpStatus.NOT_FOUND.value(), "Not found any user with this id!!!");
    }

    public Page<UserEntity> findAll(OffSetLimitRequestDto dto) {
        return userRepository.findAll(new OffsetLimitPageable(dto.getOffsetAsInt(), dto.getLimitAsInt()));
    }

    /**
     * Blank input, whether empty or only whitespace, returns a wrapper around null without
     * querying.
     */
    public HomeUserDto.HomeUserOutDto search(String value) {
        if (!value.isBlank())
            return new HomeUserDto.HomeUserOutDto(userEntityToHomeUserDto.from(
                    searchUsers(value)));
        return new HomeUserDto.HomeUserOutDto(null);
    }

    /**
     * Unlike getById, no CamioneException is raised; Optional.get throws NoSuchElementException
     * for an unknown id.
     */
    public UserEntity getMyProfile(String userId) {
        return userRepository.findById(userId).get();
    }


    public Resource loadFile(String fileName) {
        Path path = Paths.get(directory);
        try {
            Path base = path.toAbsolutePath().normalize();
            // normalize removes ".." segments, so with base /media the name "../etc/x" becomes
            // /etc/x, fails the startsWith check and is answered as not found.
            Path target = base.resolve(fileName).normalize();
            // only serve files inside the media directory
            if (!target.startsWith(base))
                throw new CamioneException(HttpStatus.NOT_FOUND.value(), "Could not found file");
            Resource file = new UrlResource(target.toUri());
            // A missing or unreadable file inside the directory gets the same 404 as a path
            // outside it.
            if (file.exists() && file.isReadable()) {
                return file;
            } else throw new CamioneException(HttpStatus.NOT_FOUND.value(), "Could not found file");
        } catch (MalformedURLException e) {
            throw new CamioneException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "Could not download file");
        }
    }

    /**
     * accepted is true only when the user holds ROLE_USER, which acceptUser adds.
     */
    public AcceptedDto checkingAccepted(String userId) {
        AcceptedDto acceptedDto = AcceptedDto.builder()
                .accepted(false)
                .build();
        UserEntity entity = getMyProfile(userId);
        if (entity.getRoles().contains(Role.ROLE_USER))
            acceptedDto.setAccepted(true);

        return acceptedDto;
    }

    /**
     * Walks both iterators in step until one runs out. The iteration that finds a list exhausted
     * still adds keywords, reusing the last location of that list, or a fresh Location if the list
     * was empty. With from [A,B] and to [C] the pairs are A→C and B→C. With equal lengths the
     * final pair repeats, and the set drops the duplicates.
     */
    private Set<String> addKeys(ListIterator<Location> from, ListIterator<Location> to, String info, boolean isDriver) {
        Set<String> keywords = new HashSet<>();
        Location currentFrom = new Location();
        Location currentTo = new Location();

        boolean fromIsNotEnd = true;
        boolean toIsNotEnd = true;
        while (fromIsNotEnd && toIsNotEnd) {

            if (from.hasNext()) {
                currentFrom = from.next();
            } else fromIsNotEnd = false;

            if (to.hasNext()) {
                currentTo = to.next();
            } else toIsNotEnd = false;

            // Drivers get two extra keywords without the fixed prefix word; every user gets the
            // prefixed route keyword and the prefixed info keyword.
            if (isDriver) {
                keywords.add("#" + info + " از " + currentFrom.getCity() + " به " + currentTo.getCity());
                keywords.add("#" + info);
            }
            keywords.add("#بار " + info + " از " + currentFrom.getCity() + " به " + currentTo.getCity());
            keywords.add("#بار " + info);
        }
        return keywords;
    }
}
