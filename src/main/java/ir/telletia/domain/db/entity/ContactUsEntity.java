/*
 * Mongo document holding a slogan and the contact handles named by its fields, each a plain
 * string, with Lombok accessors, constructors and a builder.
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
public class ContactUsEntity {
    private String id;
    private String telegram;
    private String whatsapp;
    private String instagram;
    private String telephone;
    private String slogan;
}
