/*
 * Mongo document pairing an id with a url; Lombok supplies the accessors, both constructors and a
 * builder.
 */
package ir.telletia.domain.db.entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.springframework.data.mongodb.core.mapping.Document;

@Document
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@Builder
public class ApplicationUpdateEntity {
    private String id;
    private String url;
}
