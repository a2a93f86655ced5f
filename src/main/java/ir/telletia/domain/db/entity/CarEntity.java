/*
 * Mongo document for a car with a name and a language code, plus a nested wrapper that carries a
 * list of cars as one result.
 */
package ir.telletia.domain.db.entity;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Builder
@Getter
@NoArgsConstructor
@Document
public class CarEntity {

    @Id
    private String id;

    private String name;

    private String lang;


    public CarEntity(String id, String name, String lang) {
        this.id = id;
        this.name = name;
        // This constructor and setLang store lang upper-cased, so "en" becomes "EN"; a null lang
        // throws NullPointerException.
        this.lang = lang.toUpperCase();
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLang(String lang) {
        this.lang = lang.toUpperCase();
    }

    @AllArgsConstructor
    public static class CarResultDto{
        private List<CarEntity> cars;

        public List<CarEntity> getCars() {
            return cars;
        }
    }
}
