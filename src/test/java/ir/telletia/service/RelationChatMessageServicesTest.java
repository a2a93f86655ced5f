/*
 * Drives the relation, chat and message services together and checks the results through their
 * repositories. Two fresh users are related by a request followed by an accept, which opens one
 * chat between them. That chat then carries the last-message summary and the room of every sent
 * message. Failing calls are checked with assertStatus against the status each one is expected to
 * carry.
 */
package ir.telletia.service;

import static ir.telletia.service.ReferenceDataServicesTest.assertStatus;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import ir.telletia.IntegrationTest;
import ir.telletia.domain.db.entity.ChatEntity;
import ir.telletia.domain.db.entity.MessageEntity;
import ir.telletia.domain.db.entity.RelationEntity;
import ir.telletia.domain.db.entity.UserEntity;
import ir.telletia.domain.db.repository.ChatRepository;
import ir.telletia.domain.db.repository.MessageRepository;
import ir.telletia.domain.dto.in.MessageBody;
import ir.telletia.domain.dto.in.RelationDto;
import ir.telletia.domain.dto.out.ChatDto;
import ir.telletia.domain.dto.out.MessageDto;
import ir.telletia.domain.model.OffSetLimitRequestDto;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class RelationChatMessageServicesTest extends IntegrationTest {

    /**
     * Offset and limit are passed as strings; offset 0 with limit 10 covers every message these
     * tests send.
     */
    private static final OffSetLimitRequestDto PAGE = new OffSetLimitRequestDto("0", "10");

    @Autowired
    private RelationService relationService;
    @Autowired
    private ChatService chatService;
    @Autowired
    private MessageService messageService;
    @Autowired
    private ChatRepository chatRepository;
    @Autowired
    private MessageRepository messageRepository;

    private String newUser(String name) {
        // The phone number drops the first character of newPhone() and prefixes +98; the saved
        // entity's generated id is what the tests pass around as the user.
        return users.save(UserEntity.builder().name(name).phoneNumber("+98" + newPhone().substring(1)).build()).getId();
    }

    /**
     * The second argument of saveRelation is the acting user, so the requester sends REQUEST
     * naming the accepter, then the accepter answers ACCEPT naming the requester.
     */
    private void relate(String requester, String accepter) {
        relationService.saveRelation(new RelationDto(accepter, RelationEntity.RelationType.REQUEST), requester);
        relationService.saveRelation(new RelationDto(requester, RelationEntity.RelationType.ACCEPT), accepter);
    }

    @Test
    void acceptingARequestRelatesTheUsersAndOpensAChat() {
        String requester = newUser("Ali");
        String accepter = newUser("Sara");
        RelationEntity request = relationService.saveRelation(
                new RelationDto(accepter, RelationEntity.RelationType.REQUEST), requester);
        assertThat(relationService.findRelationWithMongoTemplate(accepter).getRelations())
                .extracting(RelationEntity::getId).containsExactly(request.getId());
        assertThat(relationService.youAreAcceptToMessage(requester, accepter)).isFalse();

        RelationEntity accepted = relationService.saveRelation(
                new RelationDto(requester, RelationEntity.RelationType.ACCEPT), accepter);
        // Accepting updates the pending relation in place rather than adding one, so the id stays
        // that of the request and only the type changes.
        assertThat(accepted.getId()).isEqualTo(request.getId());
        assertThat(accepted.getRelationType()).isEqualTo(RelationEntity.RelationType.ACCEPT);
        // Both orderings of the pair are queried, so exactly one chat must exist whichever user is
        // stored as who.
        assertThat(chatRepository.findAllByWhoAndWhomOrWhomAndWho(requester, accepter, requester, accepter)).hasSize(1);
        assertThat(relationService.youAreAcceptToMessage(requester, accepter)).isTrue();
        assertThat(relationService.findRelationWithMongoTemplate(requester).getRelations()).hasSize(1);
    }

    @Test
    void acceptingTwiceOrWithoutRequestFails() {
        String requester = newUser("Ali");
        String accepter = newUser("Sara");
        relate(requester, accepter);
        // A second ACCEPT on an already accepted relation is expected to fail with 409.
        assertStatus(() -> relationService.saveRelation(
                new RelationDto(requester, RelationEntity.RelationType.ACCEPT), accepter), 409);
        // A fresh request and accept go through again, yet the pair still has a single chat, so
        // relating twice opens no duplicate.
        relate(requester, accepter);
        assertThat(chatRepository.findAllByWhomOrWhoOrderByModifiedAt(requester, requester)).hasSize(1);
        // An ACCEPT naming a user who never sent a request gives 404, as does listing relations
        // for a user who has none.
        assertStatus(() -> relationService.saveRelation(
                new RelationDto(newUser("Reza"), RelationEntity.RelationType.ACCEPT), accepter), 404);
        assertStatus(() -> relationService.findRelationWithMongoTemplate(newUser("Nima")), 404);
    }

    @Test
    void chatsShowTheOtherPartyAndTheLastMessage() {
        String requester = newUser("Ali");
        String accepter = newUser("Sara");
        relate(requester, accepter);
        // Before any message the summary shows the other party's name and the default last-message
        // text.
        assertThat(chatService.allChats(requester)).extracting(ChatDto::getName, ChatDto::getLastMessage)
                .containsExactly(tuple("Sara", "Start chatting (ツ)"));
        // updateChat(sender, receiver, text) stores the text as the last message, and the listed
        // date must equal the returned entity's modifiedAt.
        ChatEntity chat = chatService.updateChat(accepter, requester, "salam");
        List<ChatDto> chats = chatService.allChats(accepter);
        assertThat(chats).extracting(ChatDto::getUserId, ChatDto::getLastMessage)
                .containsExactly(tuple(requester, "salam"));
        assertThat(chats.get(0).getDate()).isEqualTo(chat.getModifiedAt());
        assertStatus(() -> chatService.allChats(newUser("Reza")), 404);
        assertStatus(() -> chatService.updateChat(requester, newUser("Nima"), "hi"), 404);
    }

    @Test
    void messagesGoToTheChatRoomOnlyBetweenRelatedUsers() {
        String requester = newUser("Ali");
        String accepter = newUser("Sara");
        relate(requester, accepter);
        // sendMessage takes the sender first and names the receiver in MessageBody; the sender
        // gets the message back as SENT, and it is stored with the pair's chat id as its room.
        MessageDto sent = messageService.sendMessage(accepter, new MessageBody(requester, "bar darid?"));
        assertThat(sent.getType()).isEqualTo(MessageDto.MessageType.SENT);
        MessageEntity stored = messageRepository.findById(sent.getMessageId()).orElseThrow();
        assertThat(stored.getRoom()).isEqualTo(chatRepository.findAllByWhomOrWhoOrderByModifiedAt(accepter, accepter).get(0).getId());
        assertThat(messageService.getNewMessages(requester, accepter, PAGE))
                .extracting(MessageDto::getContent, MessageDto::getType)
                .containsExactly(tuple("bar darid?", MessageDto.MessageType.RECEIVED));
        assertThat(messageService.getAlreadyMessages(accepter, requester, PAGE)).hasSize(1);
        messageService.sendMessage(accepter, new MessageBody(requester, "kojaei?"));
        // With two messages, offset 1 and limit 1 yields one message, while offset 2 is past both
        // and gives 404 rather than an empty list.
        assertThat(messageService.getNewMessages(requester, accepter, new OffSetLimitRequestDto("1", "1"))).hasSize(1);
        assertStatus(() -> messageService.getNewMessages(requester, accepter, new OffSetLimitRequestDto("2", "1")), 404);
        assertStatus(() -> messageService.getAlreadyMessages(requester, accepter, PAGE), 404);
        // A user outside the relation may not send to the requester, which gives 403.
        assertStatus(() -> messageService.sendMessage(newUser("Reza"), new MessageBody(requester, "hi")), 403);
    }
}
