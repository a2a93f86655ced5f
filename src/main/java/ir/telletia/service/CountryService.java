/*
 * Saves countries and returns every stored country, with no filtering and no duplicate check.
 */
package ir.telletia.service;

import ir.telletia.domain.db.entity.CountryEntity;
import ir.telletia.domain.db.repository.CountryRepository;
import ir.telletia.domain.dto.out.SuccessDto;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class CountryService {

  private final CountryRepository countryRepository;

  public CountryService(CountryRepository countryRepository) {
    this.countryRepository = countryRepository;
  }

  public SuccessDto saveCountry(CountryEntity entity) {
    this.countryRepository.save(entity);
    return new SuccessDto();
  }

  public List<CountryEntity> getCountries(){
    return this.countryRepository.findAll();
  }
}
