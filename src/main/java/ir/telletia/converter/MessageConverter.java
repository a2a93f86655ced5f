/*
 * Turns a list of stored messages into MessageDto objects from one user's point of view. Each
 * message is marked SENT when the id given at construction is its sender, and RECEIVED otherwise.
 * All other fields are copied one to one.
 */
package ir.telletia.converter;

import ir.telletia.domain.db.dao.Converter;
import ir.telletia.domain.db.entity.MessageEntity;
import ir.telletia.domain.dto.out.MessageDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MessageConverter implements Converter<List<MessageEntity>, List<MessageDto>> {

    /**
     * Id of the viewing user, compared with each message's sender.
     */
    private String myId;

    private List<MessageDto> messages;

    public MessageConverter(String myId) {
        this.myId = myId;
    }

    @Override
    public List<MessageDto> from(List<MessageEntity> msg) {
        messages = new ArrayList<>();
        msg.forEach(messageEntity -> {
            messages.add(
                    MessageDto.builder()
                            .messageId(messageEntity.getId())
                            .fromUser(messageEntity.getSent())
                            .toUser(messageEntity.getTo())
                            .content(messageEntity.getContent())
                            .messageStatus(messageEntity.getMessageStatus())
                            .date(messageEntity.getDate())
                            .type(
                                    Objects.equals(messageEntity.getSent(), myId)
                                            ?
                                            MessageDto.MessageType.SENT
                                            :
                                            MessageDto.MessageType.RECEIVED
                            )
                            .build()
            );
        });

        return messages;
    }
}
