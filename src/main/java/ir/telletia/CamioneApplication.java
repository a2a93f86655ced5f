package ir.telletia;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.data.repository.init.Jackson2RepositoryPopulatorFactoryBean;

@SpringBootApplication
public class CamioneApplication {

    public static void main(String[] args) {
        SpringApplication.run(CamioneApplication.class, args);
    }

    /**
     * Loads the reference data and the admin from data.json at start; fixed ids make a restart
     * rewrite the records instead of adding copies.
     */
    @Bean
    public Jackson2RepositoryPopulatorFactoryBean repositoryPopulator() {
        Jackson2RepositoryPopulatorFactoryBean populator = new Jackson2RepositoryPopulatorFactoryBean();
        populator.setResources(new Resource[]{new ClassPathResource("data.json")});
        return populator;
    }
}
