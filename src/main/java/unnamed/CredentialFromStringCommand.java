/*
 * A CredentialCommand whose operation name is the fixed string credentialFromString.
 */
package unnamed;

public class CredentialFromStringCommand extends CredentialCommand {

  public CredentialFromStringCommand() {
    super();
  }

  @Override
  public String getOperationName() {
    return "credentialFromString";
  }
}
