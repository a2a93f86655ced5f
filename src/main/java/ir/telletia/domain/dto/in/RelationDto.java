/*
 * Carries a target user id and a RelationEntity.RelationType, with Lombok-generated constructors,
 * accessors and a builder.
 */
package ir.telletia.domain.dto.in;

import ir.telletia.domain.db.entity.RelationEntity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@Builder
public class RelationDto {
    private String toUserId;
    private RelationEntity.RelationType type;

}
