package stubs;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

/**
 * Stand-in for MongoDB, which these machines can't have: mongo-java-server with its memory
 * backend on localhost:27017 (or the port given first), beside the reverse-geocoding stand-in on
 * localhost:8091 (or the port given second). Runs until stopped; the data goes with it.
 */
public class MongoStub {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 27017;
        new MongoServer(new MemoryBackend()).bind("localhost", port);
        System.out.println("MongoDB stand-in on localhost:" + port);
        GeocodeStub.main(args.length > 1 ? new String[]{args[1]} : new String[0]);
    }
}
