/*
 * Stores a directed link from one party to another as a MongoDB document, typed as a request or an
 * acceptance, and nests a wrapper that returns a list of such links.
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

@Document
@Getter
@Setter
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class RelationEntity {

    @Id
    private String id;
    private String who;
    private String whom;
    private RelationType relationType;
    private long time;

    public enum RelationType {
        REQUEST,
        ACCEPT
    }

    public static class RelationResultDto {
        private List<RelationEntity> relations;

        public RelationResultDto(List<RelationEntity> relations) {
            // Keeps the caller's list reference uncopied, so later changes to that list show
            // through getRelations.
            this.relations = relations;
        }

        public List<RelationEntity> getRelations() {
            return relations;
        }
    }
}
