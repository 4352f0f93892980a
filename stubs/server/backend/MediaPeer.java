// Test helpers over the backend stand-in for media and places: the uploaded objects and the
// places service's list.
package backend;

public class MediaPeer {
    /** The bytes uploaded under bucket/key, or null. */
    public static byte[] object(BackendServer server, String bucketAndKey) {
        return server.objects.get(bucketAndKey);
    }

    /** An object uploaded by someone else (a peer's client) under bucket/key. */
    public static void put(BackendServer server, String bucketAndKey, byte[] bytes) {
        server.objects.put(bucketAndKey, bytes);
    }

    /** The keys of all uploaded objects ("bucket/key"). */
    public static java.util.Set<String> objectKeys(BackendServer server) {
        return new java.util.TreeSet<>(server.objects.keySet());
    }

    public static PlacesApi places(BackendServer server) {
        return server.places;
    }
}
