/*
 * MongoDB stand-in, not a MongoDB server: no registry here serves one. It answers the MongoDB wire
 * protocol on localhost:27017 (or the port given as the first argument) through the served package
 * de.bwaldvogel:mongo-java-server, keeping every database in memory until it is stopped.
 * Started by .ci/run, as the README shows.
 */
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class MongoStandIn {

	public static void main(String[] args) throws InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 27017;
		new MongoServer(new MemoryBackend()).bind("localhost", port);
		System.out.println("MongoDB stand-in listening on localhost:" + port);
		Thread.currentThread().join();
	}
}
