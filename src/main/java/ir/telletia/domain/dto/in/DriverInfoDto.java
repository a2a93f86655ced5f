/*
 * Inbound form that adds two uploaded files, a car card and a driver licence, to the fields
 * inherited from DriverInfo.
 */
package ir.telletia.domain.dto.in;

import ir.telletia.domain.model.DriverInfo;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.springframework.web.multipart.MultipartFile;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class DriverInfoDto extends DriverInfo {

       private MultipartFile carCard;
       private MultipartFile licenceDriver;

}
