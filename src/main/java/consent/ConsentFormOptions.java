/*
 * Immutable holder for consent form settings: the privacy policy URL, whether the form is
 * required, and the ConsentRequest to use. The values are copied once from
 * ConsentFormOptionsBuilder, whose build() passes the builder itself to the package-private
 * constructor.
 */
package consent;

public class ConsentFormOptions {
  private final String privacyPolicyUrl;
  private final boolean required;
  private final ConsentRequest consentRequest;

  ConsentFormOptions(ConsentFormOptionsBuilder builder) {
    this.required = builder.required;
    this.privacyPolicyUrl = builder.privacyPolicyUrl;
    this.consentRequest = builder.consentRequest;
  }

  public ConsentRequest getConsentRequest() {
    return this.consentRequest;
  }

  public final String getPrivacyPolicyUrl() {
    return this.privacyPolicyUrl;
  }

  public boolean isRequired() {
    return this.required;
  }

  public static final class ConsentFormOptionsBuilder {
    private boolean required;
    private String privacyPolicyUrl;
    private ConsentRequest consentRequest;

    public ConsentFormOptions build() {
      return new ConsentFormOptions(this);
    }
  }
}
