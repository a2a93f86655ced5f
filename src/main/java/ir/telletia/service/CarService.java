/*
 * Stores cars and reads them back, either as all cars for one language wrapped in a result DTO or
 * as a single car by id. A missing id becomes an HTTP 404 error. The class also inherits whatever
 * MongoCarDao provides.
 */
package ir.telletia.service;

import ir.telletia.config.CamioneException;
import ir.telletia.domain.db.dao.mongo.MongoCarDao;
import ir.telletia.domain.db.entity.CarEntity;
import ir.telletia.domain.db.repository.CarRepository;
import ir.telletia.domain.dto.out.SuccessDto;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
public class CarService extends MongoCarDao {

  private CarRepository carRepository ;

  @Autowired
  public CarService(CarRepository carRepository) {
    this.carRepository = carRepository;
  }

  /**
   * The caller gets a SuccessDto whatever was stored; the saved entity is not handed back.
   */
  public SuccessDto save(CarEntity carEntity) {
    this.carRepository.save(carEntity);
    return new SuccessDto();
  }

  public CarEntity.CarResultDto get(String lang) {
    return new CarEntity.CarResultDto(this.carRepository.findAllByLang(lang));
  }

  /**
   * Unwraps the repository Optional, so an unknown id raises CamioneException with status 404
   * instead of returning null.
   */
  public CarEntity getCarById(String id) {
    Optional<CarEntity> carEntity = this.carRepository.findById(id);
    if (carEntity.isPresent()) {
      return carEntity.get();
    } else {
      throw new CamioneException(HttpStatus.NOT_FOUND.value(), "Not found any car with this id!!!");
    }
  }
}
