/*
 * Maps the /shop path to a REST controller that extends AbstractController and declares no handler
 * methods of its own.
 */
package ir.telletia.controller;

import ir.telletia.domain.db.dao.AbstractController;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/shop")
public class ShopController extends AbstractController {


}
