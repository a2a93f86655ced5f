/*
 * Records relation requests between users and their acceptance. A REQUEST is stored from the
 * caller to the target. Any other type is treated as a response: it turns the target's pending
 * REQUEST to the caller into ACCEPT and opens a chat for the pair if none exists. A user's
 * relations come from the inherited Mongo query, and youAreAcceptToMessage is the check
 * MessageService uses before sending.
 */
package ir.telletia.service;

import ir.telletia.config.CamioneException;
import ir.telletia.domain.db.dao.Converter;
import ir.telletia.domain.db.dao.mongo.MongoRelationDao;
import ir.telletia.domain.db.entity.ChatEntity;
import ir.telletia.domain.db.entity.RelationEntity;
import ir.telletia.domain.db.repository.ChatRepository;
import ir.telletia.domain.db.repository.RelationRepository;
import ir.telletia.domain.dto.in.RelationDto;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
public class RelationService extends MongoRelationDao {

  private final RelationRepository relationRepository;
  private final ChatRepository chatRepository;
  private final Converter<List<RelationEntity>, RelationEntity.RelationResultDto> relationEntityToDto;

  @Autowired
  public RelationService(RelationRepository relationRepository, ChatRepository chatRepository, Converter<List<RelationEntity>, RelationEntity.RelationResultDto> relationEntityToDto) {
    this.relationRepository = relationRepository;
    this.chatRepository = chatRepository;
    this.relationEntityToDto = relationEntityToDto;
  }

  /**
   * In the REQUEST branch a new record is saved on every call, with the current epoch milliseconds
   * as its time.
   */
  public RelationEntity saveRelation(RelationDto dto, String who) {
    // Enum constants can be compared with ==; a null type falls into the response branch.
    if (dto.getType() == RelationEntity.RelationType.REQUEST) {
      return this.relationRepository.save(RelationEntity.builder()
          .whom(dto.getToUserId())
          .who(who)
          .relationType(dto.getType())
          .time(new Date().getTime())
          .build());
    } else {
      // check is request exist for this response?
      List<RelationEntity> pendingRequests = this.relationRepository.findAllByWhoAndWhomAndRelationType(dto.getToUserId(), who, RelationEntity.RelationType.REQUEST);
      // The direction is reversed here: who is the original requester (the dto's target) and whom
      // is the caller. For example, B accepting A's request looks up who=A, whom=B. Only the first
      // pending request is used.
      if (!pendingRequests.isEmpty() && pendingRequests.get(0) != null) {
        RelationEntity entity = pendingRequests.get(0);
        entity.setRelationType(RelationEntity.RelationType.ACCEPT);
        entity.setTime(new Date().getTime());
        // The entity keeps its id, so saving it updates the request record in place to ACCEPT
        // instead of inserting another one.
        RelationEntity relationEntity = this.relationRepository.save(entity);
        // open a chat between the two related users, unless they already have one
        if (this.chatRepository.findAllByWhoAndWhomOrWhomAndWho(dto.getToUserId(), who, dto.getToUserId(), who).isEmpty()) {
          // The chat stores the requester as who and the acceptor as whom. createdAt and
          // modifiedAt come from two separate Date calls, and lastMessage is not set here.
          this.chatRepository.save(ChatEntity.builder()
              .who(dto.getToUserId())
              .whom(who)
              .createdAt(new Date().getTime())
              .modifiedAt(new Date().getTime())
              .build());
        }
        return relationEntity;
      } else {
        // With no pending request, an existing ACCEPT in the same direction gives 409, otherwise
        // 404. Both paths throw, so the response branch returns only after a successful accept.
        List<RelationEntity> acceptedRelations = this.relationRepository.findAllByWhoAndWhomAndRelationType(dto.getToUserId(), who, RelationEntity.RelationType.ACCEPT);
        if (!acceptedRelations.isEmpty() && acceptedRelations.get(0) != null) {
          throw new CamioneException(HttpStatus.CONFLICT.value(), "Their already related");
        } else {
          throw new CamioneException(HttpStatus.NOT_FOUND.value(), "No relationships were found for these users to accept");
        }

      }
    }
  }

  /**
   * Relies on getRelationsWithMongo from the inherited DAO. An empty result becomes a 404 instead
   * of an empty DTO.
   */
  public RelationEntity.RelationResultDto findRelationWithMongoTemplate(String userId) {
    List<RelationEntity> relations = this.getRelationsWithMongo(userId);
    if (!relations.isEmpty()) {
      return relationEntityToDto.from(relations);
    } else {
      throw new CamioneException(HttpStatus.NOT_FOUND.value(), "Not exist any relation yet.");
    }
  }

  // this Should be check is you allow message to this user or no?
  public boolean youAreAcceptToMessage(String whom, String who) {
    // The query parses as (who=who AND whom=whom) OR (whom=who AND who=whom AND type=ACCEPT). The
    // ACCEPT filter binds only to the clause with the users swapped; the first clause matches any
    // relation type.
    return !this.relationRepository.findAllByWhoAndWhomOrWhomAndWhoAndRelationType(who, whom, who, whom, RelationEntity.RelationType.ACCEPT).isEmpty();
  }
}
