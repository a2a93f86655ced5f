/*
 * Lists a user's conversations with the other participant's name and picture, and refreshes a
 * chat's last message and timestamp when a message is sent. Chats are matched with the user on
 * either the who or the whom side. User details come from UserService, looked up once per chat. An
 * empty result ends in a 404 CamioneException.
 */
package ir.telletia.service;

import ir.telletia.config.CamioneException;
import ir.telletia.domain.db.dao.Converter;
import ir.telletia.domain.db.dao.mongo.MongoChatDao;
import ir.telletia.domain.db.entity.ChatEntity;
import ir.telletia.domain.db.entity.UserEntity;
import ir.telletia.domain.db.repository.ChatRepository;
import ir.telletia.domain.dto.out.ChatDto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
public class ChatService extends MongoChatDao {

  private final ChatRepository chatRepository;
  private final Converter<List<ChatEntity>, List<ChatDto>> chatEntityToChatDto;
  private final UserService userService;

  @Autowired
  public ChatService(ChatRepository chatRepository, Converter<List<ChatEntity>, List<ChatDto>> chatEntityToChatDto,
                     UserService userService) {
    this.chatRepository = chatRepository;
    this.chatEntityToChatDto = chatEntityToChatDto;
    this.userService = userService;
  }

  /**
   * Each chat triggers one userService.getById call. Results keep the repository order: modifiedAt
   * ascending, so the least recently touched chat comes first.
   */
  public List<ChatDto> allChats(String me) {
    List<ChatEntity> entities = this.chatRepository.findAllByWhomOrWhoOrderByModifiedAt(me, me);
    if (!entities.isEmpty()) {
      List<ChatDto> chatDtos = new ArrayList<>();
      for (ChatEntity chatEntity : entities) {
        // Check who is me and who is whom?
        String oppositeUser = chatEntity.getWho().equals(me) ? chatEntity.getWhom() : chatEntity.getWho();
        UserEntity userEntity = userService.getById(oppositeUser);
        // A chat with no lastMessage shows a fixed placeholder text, for example one opened by
        // RelationService on acceptance, which does not set it.
        chatDtos.add(ChatDto.builder()
            .date(chatEntity.getModifiedAt())
            .userId(oppositeUser)
            .name(userEntity.getName())
            .profilePicture(userEntity.getProfilePicture())
            .LastMessage(chatEntity.getLastMessage() != null ? chatEntity.getLastMessage() : "Start chatting (ツ)")
            .build());
      }
      return chatDtos;
    } else {
      throw new CamioneException(HttpStatus.NOT_FOUND.value(), "Not found any conversation for you");
    }
  }

  /**
   * The four arguments match the pair in either direction: for (A, B) the query finds who=A,
   * whom=B or who=B, whom=A. Only the first match is updated. Its modifiedAt becomes the current
   * epoch milliseconds, which moves it in the allChats order. No match ends in a 404.
   */
  public ChatEntity updateChat(String who, String whom, String message) {
    List<ChatEntity> chatEntities = this.chatRepository.findAllByWhoAndWhomOrWhomAndWho(who, whom, who, whom);
    if (!chatEntities.isEmpty()) {
      ChatEntity entity = chatEntities.get(0);
      entity.setModifiedAt(new Date().getTime());
      entity.setLastMessage(message);
      this.chatRepository.save(entity);
      return entity;
    } else {
      throw new CamioneException(HttpStatus.NOT_FOUND.value(), "Not found any conversation for you");
    }

  }
}
