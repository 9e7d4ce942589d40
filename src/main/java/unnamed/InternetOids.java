package unnamed;

public interface InternetOids {
  ObjectIdentifier INTERNET = new ObjectIdentifier("1.3.6.1");

  ObjectIdentifier DIRECTORY = INTERNET.branch("1");

  ObjectIdentifier MGMT = INTERNET.branch("2");

  ObjectIdentifier EXPERIMENTAL = INTERNET.branch("3");

  ObjectIdentifier PRIVATE = INTERNET.branch("4");

  ObjectIdentifier SECURITY = INTERNET.branch("5");

  ObjectIdentifier SNMP_V2 = INTERNET.branch("6");

  ObjectIdentifier MIB_OTHER = INTERNET.branch("7");

  /**
   * Interface fields initialize in declaration order, so a parent must be declared above any
   * constant that branches from it.
   */
  ObjectIdentifier SECURITY_SUB = SECURITY.branch("5");

  ObjectIdentifier SNMP_SUB = SECURITY.branch("6");

  ObjectIdentifier SNMP_SUB_6 = SECURITY_SUB.branch("6");

  ObjectIdentifier MIB_SUB_8 = SECURITY_SUB.branch("8");

  /**
   * The MGMT_SUB chain descends from MIB_SUB_8, which sits two levels below SECURITY.
   */
  ObjectIdentifier MGMT_SUB = MIB_SUB_8.branch("1");

  ObjectIdentifier MGMT_SUB_1 = MGMT_SUB.branch("1");

  ObjectIdentifier MGMT_SUB_2 = MGMT_SUB.branch("2");

  ObjectIdentifier MGMT_SUB_3 = MGMT_SUB.branch("3");

  ObjectIdentifier MGMT_SUB_4 = MGMT_SUB.branch("4");
}
