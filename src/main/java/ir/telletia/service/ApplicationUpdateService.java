/*
 * Treats the first stored application-update record as the single current one. add stores the
 * incoming entity when the collection is empty, and otherwise copies only its url onto the first
 * record. getUpdate returns that first record, or a fresh empty entity when none exists. Both
 * methods call findAll, so each call reads the whole collection.
 */
package ir.telletia.service;

import ir.telletia.domain.db.entity.ApplicationUpdateEntity;
import ir.telletia.domain.db.repository.ApplicationUpdateRepository;
import ir.telletia.domain.dto.out.SuccessDto;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ApplicationUpdateService {

  private final ApplicationUpdateRepository applicationUpdateRepository;

  @Autowired
  public ApplicationUpdateService(ApplicationUpdateRepository applicationUpdateRepository) {
    this.applicationUpdateRepository = applicationUpdateRepository;
  }

  /**
   * When a record already exists, only the url of the incoming entity is copied and its other
   * fields are ignored; the stored record keeps its id, so save writes over it instead of adding a
   * new one.
   */
  public SuccessDto add(ApplicationUpdateEntity entity) {
    if (applicationUpdateRepository.findAll().isEmpty()){
      applicationUpdateRepository.save(entity);
      return new SuccessDto();
    }
    ApplicationUpdateEntity applicationUpdate = applicationUpdateRepository.findAll().get(0);
    applicationUpdate.setUrl(entity.getUrl());
    applicationUpdateRepository.save(applicationUpdate);
    return new SuccessDto();
  }

  public ApplicationUpdateEntity getUpdate() {
    if (!applicationUpdateRepository.findAll().isEmpty()){
      return applicationUpdateRepository.findAll().get(0);
    }
    // Callers get an empty entity instead of null when no update has been added yet.
    return new ApplicationUpdateEntity();
  }
}
