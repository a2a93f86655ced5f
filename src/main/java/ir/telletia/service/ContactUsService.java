/*
 * Treats the first stored record as the single contact-info entry. add creates it when the
 * collection is empty, and otherwise overwrites the existing record's instagram, telegram,
 * telephone, whatsapp and slogan. getContactUsInfo returns that record, or a blank entity when
 * none exists.
 */
package ir.telletia.service;

import ir.telletia.domain.db.entity.ContactUsEntity;
import ir.telletia.domain.db.repository.ContactUsRepository;
import ir.telletia.domain.dto.out.SuccessDto;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ContactUsService {

  private final ContactUsRepository contactUsRepository;

  @Autowired
  public ContactUsService(ContactUsRepository contactUsRepository) {
    this.contactUsRepository = contactUsRepository;
  }

  public SuccessDto add(ContactUsEntity entity) {
    if (contactUsRepository.findAll().isEmpty()){
      contactUsRepository.save(entity);
      return new SuccessDto();
    }
    // Each field is copied as it comes, so a null in the incoming entity clears that field on the
    // stored record.
    ContactUsEntity contactUsEntity = contactUsRepository.findAll().get(0);
    contactUsEntity.setInstagram(entity.getInstagram());
    contactUsEntity.setTelegram(entity.getTelegram());
    contactUsEntity.setTelephone(entity.getTelephone());
    contactUsEntity.setWhatsapp(entity.getWhatsapp());
    contactUsEntity.setSlogan(entity.getSlogan());
    contactUsRepository.save(contactUsEntity);
    return new SuccessDto();
  }

  public ContactUsEntity getContactUsInfo() {
    if (!contactUsRepository.findAll().isEmpty()){
      return contactUsRepository.findAll().get(0);
    }
    // Callers get an empty entity instead of null before any contact info has been added.
    return new ContactUsEntity();
  }
}
