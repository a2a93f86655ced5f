/*
 * Keeps guilds with unique names. save refuses a name that already exists with HTTP 409. getById
 * raises 404 for an unknown id. getAll returns every guild.
 */
package ir.telletia.service;

import ir.telletia.config.CamioneException;
import ir.telletia.domain.db.entity.GuildsEntity;
import ir.telletia.domain.db.repository.GuildsRepository;
import ir.telletia.domain.dto.out.SuccessDto;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
public class GuildsService {

  private final GuildsRepository guildsRepository;

  @Autowired
  public GuildsService(GuildsRepository guildsRepository) {
    this.guildsRepository = guildsRepository;
  }

  public List<GuildsEntity> getAll() {
    return guildsRepository.findAll();
  }

  /**
   * Only the name is set on the new entity, so the id is left for the repository to assign.
   */
  public SuccessDto save(String guildName) {
    // findByName looks for an exact name match. A present result raises CONFLICT (409) before
    // anything is written.
    if (guildsRepository.findByName(guildName).isPresent()) {
      throw new CamioneException(HttpStatus.CONFLICT.value(), "Can not duplicate the guild");
    }
    guildsRepository.save(GuildsEntity.builder().name(guildName).build());
    return new SuccessDto();
  }

  public GuildsEntity getById(String id) {
    Optional<GuildsEntity> guildsEntity = this.guildsRepository.findById(id);
    if (guildsEntity.isPresent()) {
      return guildsEntity.get();
    } else {
      throw new CamioneException(HttpStatus.NOT_FOUND.value(), "Not found any guild with this id!!!");
    }
  }
}
