/*
 * Checks that the manager addresses a list member by the MD5 of the lower-cased email address. It
 * does this by capturing each request in order instead of sending it. With the key "key-us6", the
 * expected host begins with us6.
 */
package serenity.mail.mailchimp;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import serenity.data.Md5Coder;
import serenity.network.NetworkRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MailChimpManagerTest {

    @Test
    public void aMemberIsAddressedByTheHashOfItsLowerCasedAddress() throws Exception {
        List<NetworkRequest> sent = new ArrayList<>();
        // The anonymous subclass overrides sendRequest, so nothing reaches the network and each
        // request is appended to sent in call order.
        MailChimpManager manager = new MailChimpManager(RuntimeEnvironment.getApplication(), "key-us6") {
            @Override
            protected void sendRequest(NetworkRequest request) {
                sent.add(request);
            }
        };

        // The mixed-case address here and the lower-case one below must yield the same URL: index
        // 0 comes from unsubscribe and index 1 from delete.
        manager.unsubscribe("list1", "Anna.Berg@Example.com");
        manager.delete("list1", "anna.berg@example.com");

        String member = "https://us6.api.mailchimp.com/3.0/lists/list1/members/" + Md5Coder.encodeString("anna.berg@example.com");
        assertEquals(member, sent.get(0).getRequestUrl());
        assertEquals(member, sent.get(1).getRequestUrl());
    }
}
