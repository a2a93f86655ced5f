/*
 * Mongo document for a country: its name, its dialling code as an int and its language name, with
 * Lombok accessors, constructors and a builder.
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
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Document
public class CountryEntity {

    @Id
    private String id;
    private String countryName;
    private int PhoneCode;
    private String languageName;
}
