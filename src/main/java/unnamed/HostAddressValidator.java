package unnamed;

/**
 * Checks whether strings are IPv4/IPv6 addresses or CIDR ranges.
 */
public class HostAddressValidator {
    /**
     * Parses address[start, end) in the given radix and accepts it only if it has 1 to maxLength
     * digits and lies in [min, max]. With internalZeros false, a value of two or more digits may
     * not start with 0.
     */
    public static boolean matchesDigits(String address, int start, int end,
                                         int radix, int maxLength,
                                         boolean internalZeros,
                                         int min, int max) {
        int len = end - start;
        if (len > maxLength | len < 1) {
            return false;
        }

        // A leading 0 (or a non-digit) gives a digit value of 0 or less, so "032" fails here while
        // a single "0" still passes.
        if (len > 1 & !internalZeros) {
            if (Character.digit(address.charAt(start), radix) <= 0) {
                return false;
            }
        }

        int acc = 0;
        for (int pos = start; pos < end; ++pos) {
            int digit = Character.digit(address.charAt(pos), radix);
            if (digit < 0) {
                return false;
            }
            // maxLength keeps acc from overflowing: four hex digits reach at most 0xffff.
            acc = acc * radix + digit;
        }
        return min <= acc & acc <= max;
    }

    public static boolean isValidIpv4Prefix(String address) {
        // The prefix must be 0 to 32, without leading zeros.
        return matchesDigits(address, 0, address.length(), 10, 2, false, 0, 32);
    }

    public static boolean isValidIpv4Octet(String address, int start, int end) {
        return matchesDigits(address, start, end, 10, 3, true, 0, 255);
    }

    public static boolean isValidIpv6Prefix(String address) {
        // Unlike IPv4, a prefix of 0 is rejected here: the range is 1 to 128.
        return matchesDigits(address, 0, address.length(), 10, 3, false, 1, 128);
    }

    public static boolean isValidIpv6Group(String address, int start, int end) {
        return matchesDigits(address, start, end, 16, 4, true, 0, 0xffff);
    }

    public static boolean isIpAddress(String address) {
        return isIpv4Address(address) || isIpv6Address(address);
    }

    public static boolean isIpv4Address(String address) {
        int len = address.length();
        if (len < 7 | len > 15)
            return false;

        int start = 0;
        for (int octet = 0; octet < 3; ++octet) {
            // If there is no further dot, end is -1, so the length is negative and the octet check
            // fails.
            int end = address.indexOf('.', start);
            if (!isValidIpv4Octet(address, start, end)) {
                return false;
            }
            start = end + 1;
        }
        return isValidIpv4Octet(address, start, len);
    }

    public static boolean isIpv4Cidr(String cidr) {
        int slashPos = cidr.indexOf("/");
        // Covers both a missing slash (-1) and a slash at position 0 with no cidr before it.
        if (slashPos < 1) {
            return false;
        }
        String ip = cidr.substring(0, slashPos);
        String netmask = cidr.substring(slashPos + 1);

        // The netmask may be either a dotted address or a prefix length.
        return isIpv4Address(ip) &&
                (isIpv4Address(netmask) || isValidIpv4Prefix(netmask));
    }

    public static boolean isIpv6Address(String address) {
        final String ipv4 = ".";

        // Must start with a symbol that can be part of an IPv6 address
        int len = address.length();
        if (len == 0 ||
                address.charAt(0) != ':' && Character.digit(address.charAt(0), 16) < 0) {
            return false;
        }
        // Add a trailing colon so we can use indexOf safely.
        int count = 0;
        boolean expandSign = false;

        int start = 0;
        String currentString = address + ":";
        for (start = 0; start < currentString.length(); ) {
            int end = currentString.indexOf(':', start);
            if (end < start) {
                break; // No more colons found.
            } else if (count == 8) {
                return false; // Too many groups
            } else if (start == end) {
                // Group is empty. After an earlier expansion this is only allowed
                // at the start or the end of the address.
                boolean startOrEnd =
                        end == 1 | end == currentString.length() - 1;
                if (!startOrEnd & expandSign) {
                    return false; // Invalid empty group
                }
                if (end == 0 && !address.startsWith("::") ||
                        end == currentString.length() - 1 && !address.endsWith("::")) {
                    return false; // A single colon at the start or the end
                }
                // Each empty group also counts toward the eight, so "::1" counts as three groups.
                expandSign = true;
            } else {
                String group = currentString.substring(start, end);
                if (end == currentString.length() - 1 &&
                        group.indexOf(ipv4) > 0) {
                    // Only allow an IPv4 address in the last position
                    if (++count == 8) {
                        // The IPv4 part counts as two groups
                        return false;
                    }
                    if (!isIpv4Address(group)) {
                        return false;
                    }
                } else {
                    if (!isValidIpv6Group(currentString, start, end)) {
                        return false;
                    }
                }
            }
            start = end + 1;
            ++count;
        }

        // Must have 8 groups unless the address was expanded
        boolean ret = count == 8;
        // The loop already rejects more than eight groups, so fewer than eight pass only when an
        // empty group was seen.
        return ret | expandSign;
    }

    public static boolean isIpv6Cidr(String cidr) {
        int slashPos = cidr.indexOf("/");
        if (slashPos < 1) {
            return false;
        }
        String ip = cidr.substring(0, slashPos);
        String netmask = cidr.substring(slashPos + 1);

        return isIpv6Address(ip) &&
                (isIpv6Address(netmask) || isValidIpv6Prefix(netmask));
    }

    public static boolean isCidr(String cidr) {
        return isIpv4Cidr(cidr) || isIpv6Cidr(cidr);
    }
}
