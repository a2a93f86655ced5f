/*
 * Base class that gives its subclasses facts about the caller: the principal name from the static
 * Spring security context, and the user id, username, display name and roles looked up through a
 * setter-injected UserService. Every helper except getUserName needs that service to be set first.
 */
package ir.telletia.domain.db.dao;

import ir.telletia.domain.model.Role;
import ir.telletia.service.UserService;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

@Component
public abstract class AbstractController extends SecurityContextHolder {
    protected AbstractController() {
    }

    private UserService userService;

    protected String getUserId() {
        // The principal name is looked up as a phone number, and get() throws if that lookup finds
        // no user.
        return userService.getByPhoneNumber(getContext().getAuthentication().getName()).get().getId();
    }

    protected String getUserName() {
        return getContext().getAuthentication().getName();
    }


    protected String getUserNameById(String userId) {
        return userService.getById(userId).getUsername();
    }
    protected String getProfileNameById(String userId) {
        return userService.getById(userId).getName();
    }

    protected String getProfileName() {
        return userService.getById(getUserId()).getName();
    }
    public Set<Role> getRoles(){
        return userService.getById(getUserId()).getRoles();
    }

    @Autowired
    public void setUserService(UserService service) {
        this.userService = service;
    }


}
