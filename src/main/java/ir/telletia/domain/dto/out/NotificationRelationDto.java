/*
 * Carries a relation notification as from and to strings plus a RelationEntity relation type. It
 * has no builder, so it is filled through its constructors or setters.
 */
package ir.telletia.domain.dto.out;

import io.swagger.v3.oas.annotations.media.ArraySchema;

import ir.telletia.domain.db.entity.RelationEntity;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The type Notification relation dto.
 */
@ArraySchema
@NoArgsConstructor
@AllArgsConstructor
@Setter
@Getter
public class NotificationRelationDto {
    private String from;
    private String to;
    private RelationEntity.RelationType type;
}
