/*
 * Mongo document naming one type of car and pointing to its car through carId, a plain string that
 * nothing here checks against stored cars. The nested class wraps a list of types as one result.
 */
package ir.telletia.domain.db.entity;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Builder
@Setter
@Getter
@AllArgsConstructor
@NoArgsConstructor
@Document
public class CarTypeEntity {

    @Id
    private String id;

    private String carId;

    private String name;

    @AllArgsConstructor
    public static class CarTypeResultDto{
        private List<CarTypeEntity> carTypeEntities;

        public List<CarTypeEntity> getCarTypeEntities() {
            return carTypeEntities;
        }
    }
}
