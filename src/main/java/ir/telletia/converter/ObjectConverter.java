/*
 * Registers Spring beans that convert entities into output shapes: chats into ChatDto, users (as a
 * list or one at a time) into HomeUserDto, and relations into a RelationResultDto. Each bean is a
 * Converter lambda that reads the entities through getters and builds new objects with builders.
 * The two user converters share the same rule for choosing car and kind from driver or customer
 * details.
 */
package ir.telletia.converter;

import ir.telletia.domain.db.dao.Converter;
import ir.telletia.domain.db.entity.ChatEntity;
import ir.telletia.domain.db.entity.RelationEntity;
import ir.telletia.domain.db.entity.UserEntity;
import ir.telletia.domain.dto.out.ChatDto;
import ir.telletia.domain.dto.out.HomeUserDto;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ObjectConverter {

    /**
     * Keeps only the modification time as date and who as userId; all other chat fields are
     * dropped.
     */
    @Bean
    public Converter<List<ChatEntity>, List<ChatDto>> chatEntityToChatDto() {
        return entities -> {
            List<ChatDto> chatDtos = new ArrayList<>();
            entities.forEach(chatEntity ->
                    chatDtos.add(
                            ChatDto.builder()
                                    .date(chatEntity.getModifiedAt())
                                    .userId(chatEntity.getWho())
                                    .build()
                    ));
            return chatDtos;
        };
    }

    /**
     * Converts each user in input order. It sets keywords, which the single-user converter below
     * does not.
     */
    @Bean
    public Converter<List<UserEntity>, List<HomeUserDto>> userEntityToHomeUserDto() {
        return userEntities -> {
            List<HomeUserDto> homeUserDtos = new ArrayList<>();
            userEntities.forEach(userEntity -> {
                // A user counts as a driver whenever driverInfo is present, whatever it contains.
                boolean isDriver = userEntity.getDriverInfo() != null;
                // For car, it takes driverInfo.carType if the user is a driver and that value is
                // non-null, otherwise customerInfo.car if customerInfo exists, otherwise null.
                // Kind works the same way, preferring driverInfo.car and then customerInfo.guild.
                // For example, a driver with a null carType who also has customerInfo gets the
                // customer's car. getRoles() must not be null, and stream().toList() yields an
                // unmodifiable list.
                homeUserDtos.add(
                        HomeUserDto.builder()
                                .id(userEntity.getId())
                                .name(userEntity.getName())
                                .profilePicture(userEntity.getProfilePicture())
                                .car(isDriver && userEntity.getDriverInfo().getCarType() != null
                                        ?
                                        userEntity.getDriverInfo().getCarType()
                                        :
                                        userEntity.getCustomerInfo() != null
                                                ?
                                                userEntity.getCustomerInfo().getCar()
                                                :
                                                null
                                )
                                .kind(isDriver && userEntity.getDriverInfo().getCar() != null
                                        ?
                                        userEntity.getDriverInfo().getCar()
                                        :
                                        userEntity.getCustomerInfo() != null
                                                ?
                                                userEntity.getCustomerInfo().getGuild()
                                                :
                                                null
                                )
                                .roles(userEntity.getRoles().stream().toList())
                                .from(userEntity.getFrom())
                                .keywords(userEntity.getKeywords())
                                .destination(userEntity.getTo())
                                .build()
                );
            });

            return homeUserDtos;
        };
    }

    /**
     * Single-user variant with the same car and kind fallbacks and the same null requirement on
     * roles; it leaves keywords unset.
     */
    @Bean
    public Converter<UserEntity, HomeUserDto> userEntityToHomeUserObject() {
        return userEntity -> {
            // Same driver test as the list converter: driverInfo being present is enough.
            boolean isDriver = userEntity.getDriverInfo() != null;
            return HomeUserDto.builder()
                    .id(userEntity.getId())
                    .name(userEntity.getName())
                    .profilePicture(userEntity.getProfilePicture())
                    .car(isDriver && userEntity.getDriverInfo().getCarType() != null
                            ?
                            userEntity.getDriverInfo().getCarType()
                            :
                            userEntity.getCustomerInfo() != null
                                    ?
                                    userEntity.getCustomerInfo().getCar()
                                    :
                                    null
                    )
                    .kind(isDriver && userEntity.getDriverInfo().getCar() != null
                            ?
                            userEntity.getDriverInfo().getCar()
                            :
                            userEntity.getCustomerInfo() != null
                                    ?
                                    userEntity.getCustomerInfo().getGuild()
                                    :
                                    null
                    )
                    .roles(userEntity.getRoles().stream().toList())
                    .from(userEntity.getFrom())
                    .destination(userEntity.getTo())
                    .build();
        };
    }

    /**
     * Reverses each relation's direction: who and whom are swapped, while id, relationType and
     * time are kept. For example, a relation with who A and whom B comes out with who B and whom
     * A. New RelationEntity objects are built, so the input entities are left unchanged.
     */
    @Bean
    public Converter<List<RelationEntity>, RelationEntity.RelationResultDto> relationEntityToDto() {
        return relationEntities -> {
            List<RelationEntity> relationEntityList = new ArrayList<>();
            relationEntities.forEach(relationEntity -> {
                relationEntityList.add(
                        RelationEntity.builder()
                                .id(relationEntity.getId())
                                .who(relationEntity.getWhom())
                                .whom(relationEntity.getWho())
                                .relationType(relationEntity.getRelationType())
                                .time(relationEntity.getTime())
                                .build()
                );
            });
            // The reversed copies, in input order, are wrapped in a RelationResultDto.
            return new RelationEntity.RelationResultDto(relationEntityList);
        };
    }

}
