/*
 * Manages car types tied to a car by carId: saving them, listing every type for one carId, and
 * fetching one by id. A lookup by id that finds nothing ends in a CamioneException with HTTP 404.
 * The list query is wrapped and returned even when it is empty.
 */
package ir.telletia.service;

import ir.telletia.config.CamioneException;
import ir.telletia.domain.db.dao.mongo.MongoCarTypeDao;
import ir.telletia.domain.db.entity.CarTypeEntity;
import ir.telletia.domain.db.repository.CarTypeRepository;
import ir.telletia.domain.dto.out.SuccessDto;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
public class CarTypeService extends MongoCarTypeDao {

  private final CarTypeRepository carTypeRepository;

  @Autowired
  public CarTypeService(CarTypeRepository carTypeRepository) {
    this.carTypeRepository = carTypeRepository;
  }

  public SuccessDto save(CarTypeEntity carTypeEntity) {
    this.carTypeRepository.save(carTypeEntity);
    return new SuccessDto();
  }

  /**
   * There is no empty check here, so an unknown carId gives a result DTO around an empty list, not
   * an error.
   */
  public CarTypeEntity.CarTypeResultDto getAll(String carId) {
    return new CarTypeEntity.CarTypeResultDto(this.carTypeRepository.findAllByCarId(carId));
  }

  /**
   * Same Optional-to-404 pattern as the car lookup by id.
   */
  public CarTypeEntity getCarTypeById(String id) {
    Optional<CarTypeEntity> carTypeEntity = this.carTypeRepository.findById(id);
    if (carTypeEntity.isPresent()) {
      return carTypeEntity.get();
    } else {
      throw new CamioneException(HttpStatus.NOT_FOUND.value(), "Not found any car type with this id!!!");
    }
  }
}
