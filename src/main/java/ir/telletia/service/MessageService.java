/*
 * Reads and sends direct messages between two users. Reading pages through messages with an offset
 * and limit and converts them to DTOs relative to the caller. Sending first checks through
 * RelationService that the pair has an accepted relation, then updates their chat via ChatService
 * and stores the message with status SENT. Empty pages and refused sends become CamioneException
 * errors.
 */
package ir.telletia.service;

import ir.telletia.config.CamioneException;
import ir.telletia.converter.MessageConverter;
import ir.telletia.domain.db.dao.Converter;
import ir.telletia.domain.db.dao.mongo.MongoMessageDao;
import ir.telletia.domain.db.entity.MessageEntity;
import ir.telletia.domain.db.repository.MessageRepository;
import ir.telletia.domain.dto.in.MessageBody;
import ir.telletia.domain.dto.out.MessageDto;
import ir.telletia.domain.model.OffSetLimitRequestDto;
import ir.telletia.domain.model.OffsetLimitPageable;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
public class MessageService extends MongoMessageDao {

  private MessageRepository messageRepository;
  private RelationService relationService;
  private ChatService chatService;

  @Autowired
  public MessageService(MessageRepository messageRepository, RelationService relationService, ChatService chatService) {
    this.messageRepository = messageRepository;
    this.relationService = relationService;
    this.chatService = chatService;
  }

  /**
   * The derived query parses as (sent=me AND to=with) OR (sent=with AND to=me AND
   * status=RECEIVED). The status filter therefore applies only to messages from the other user,
   * and results come newest first.
   */
  public List<MessageDto> getAlreadyMessages(String me, String with, OffSetLimitRequestDto dto) {
    // A new converter is built on each call because it is constructed with the caller's id.
    Converter<List<MessageEntity>, List<MessageDto>> messageConverter = new MessageConverter(me);
    List<MessageDto> dtoList = messageConverter.from(this.messageRepository.findAllBySentAndToOrSentAndToAndMessageStatusOrderByDateDesc(me, with, with, me, MessageEntity.MessageStatus.RECEIVED,
        new OffsetLimitPageable(dto.getOffsetAsInt(), dto.getLimitAsInt())));
    if (!dtoList.isEmpty()) {
      return dtoList;
    } else {
      // An empty list, including an offset past the last message, becomes a 404.
      throw new CamioneException(HttpStatus.NOT_FOUND.value(), "Not found any conversation for you form this number of page");
    }
  }

  /**
   * Same query as getAlreadyMessages but with SENT, so it selects the other user's messages that
   * are still SENT. The caller's own messages in the page come back whatever their status.
   */
  public List<MessageDto> getNewMessages(String me, String with, OffSetLimitRequestDto dto) {
    Converter<List<MessageEntity>, List<MessageDto>> messageConverter = new MessageConverter(me);
    List<MessageDto> dtoList = messageConverter.from(this.messageRepository.findAllBySentAndToOrSentAndToAndMessageStatusOrderByDateDesc(me, with, with, me, MessageEntity.MessageStatus.SENT,
        new OffsetLimitPageable(dto.getOffsetAsInt(), dto.getLimitAsInt())));
    if (!dtoList.isEmpty()) {
      return dtoList;
    } else {
      throw new CamioneException(HttpStatus.NOT_FOUND.value(), "Not found any conversation for you form this number of page");
    }
  }

  /**
   * The relation check runs before anything is written. updateChat is called while the builder is
   * assembled, so the chat's lastMessage and modifiedAt change before the message is saved. A
   * missing chat aborts the send with a 404 and no message is stored.
   */
  public MessageDto sendMessage(String userId, MessageBody body) {
    Converter<List<MessageEntity>, List<MessageDto>> messageConverter = new MessageConverter(userId);
    if (this.relationService.youAreAcceptToMessage(body.getToUserId(), userId)) {
      // The saved entity goes through the list converter as a one-element list, and element 0 is
      // returned.
      return messageConverter.from(List.of(this.messageRepository.save(MessageEntity.builder()
          .sent(userId)
          .to(body.getToUserId())
          .content(body.getMessageText())
          .room(chatService.updateChat(body.getToUserId(), userId, body.getMessageText()).getId())
          .date(new Date().getTime())
          .messageStatus(MessageEntity.MessageStatus.SENT)
          .build()))).get(0);
    } else {
      throw new CamioneException(HttpStatus.FORBIDDEN.value(), "You are not allow message to this user");
    }
  }
}
