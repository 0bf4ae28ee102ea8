// Stand-in for the ad SDK's request and its builder: there is no ad network here, so a request
// carries nothing.
package unnamed;

public class AdRequest {
    private AdRequest() {
    }

    public static class AdRequestBuilder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
