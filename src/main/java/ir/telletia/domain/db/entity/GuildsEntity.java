/*
 * Mongo document for a guild holding only an id and a name, with Lombok accessors, both
 * constructors and a builder.
 */
package ir.telletia.domain.db.entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Builder
@Document
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class GuildsEntity {
    @Id
    private String id;
    private String name;
}
