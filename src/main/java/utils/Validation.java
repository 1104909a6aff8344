/*
 * Checks form input strings for settings: numeric ranges, address and port syntax, clashes between
 * address/port pairs, and user name rules. Each method returns a boolean and none keeps state.
 */
package utils;

import java.net.InetAddress;
import java.net.UnknownHostException;

//    class for data validation
//
public class Validation {
    
    /**
     * Accepts whole numbers 1 to 1096; non-numeric input gives false.
     */
    public static boolean isHistDays (String d) {
        try {
            int dd = Integer.valueOf(d);
            if (dd>0 && dd<1097) return true;
        } catch (NumberFormatException ex) {}
        return false;
    }
    
    /**
     * Accepts 1 to 16 characters.
     */
    public static boolean isMySQLAuth (String auth) {  
        return !auth.isEmpty() && auth.length()<17;
    }
    
     public static boolean crossEachOther(String... parts){
        
        for (int i = 0; i < parts.length; i+=2) {
            
            if (parts[i].isEmpty() || parts[i+1].isEmpty()) continue;
            
            for (int j = i + 2; j < parts.length; j+=2) {
                
                if (parts[j].isEmpty() || parts[j+1].isEmpty()) continue;
                
                if (parts[i].equals(parts[j])
                        && Integer.parseInt(parts[i+1]) == Integer.parseInt(parts[j+1]))
                    return true;                
            }
        }
        return false;
    }
    
    public static boolean confCross (String ip, String port, String... rules) {
        
        if (ip.isEmpty() || port.isEmpty()) return false;

        int portNum = Integer.parseInt(port);

        if (ip.equals(rules[0]))
            return portNum >= Integer.parseInt(rules[1]) && portNum <= Integer.parseInt(rules[2]);

        return false;
    }
    
    public static boolean isOptionalIP (String ip) {
        
        if (ip.trim().isEmpty()) return true;
        else return isIP (ip);        
    }
    
    /**
     * Anything InetAddress.getByName accepts passes at once; only unresolved input reaches the
     * manual checks.
     */
    public static boolean isIP(String ip) {        

        // resolvable address check
        try {
            InetAddress.getByName(ip);
            return true;
        }
        // manual check
        catch (UnknownHostException e) {
            if (ip == null || ip.trim()
                    .isEmpty() || ip.length() < 7) 
                return false;
            String[] parts = ip.split( "." );
            
            if (parts.length == 4) {
                
                //    by int, first part decides
                for (int i = 0; i < 4; i++) {
                    try {
                        int k = Integer.parseInt(parts[i]);
                        if (k < 0 || k > 255) return false;
                        return true;
                    } catch (NumberFormatException nfe) {
                        return false;
                    }
                }
            }
            
            if (ip.charAt(0) != '[' || ip.charAt(ip.length()-1) != ']') return false;
            
            // The bracketed form is split on ":" keeping empty pieces; each filled piece must be
            // hex 0 to FFFF and at most one may be empty, so "[1::2]" passes.
            parts = ip.substring(1, ip.length()-1).split(":", -1);
                        
            int emptyCount = 0;
            for (int i = 0; i < parts.length; i++) {
                
                //    by int
                if (parts[i] == null || parts[i].isEmpty()) {emptyCount++; continue;}
                try {
                    int k = Integer.parseInt(parts[i],16);        
                    if (k >= 0 && k <= 65535) continue;
                    return false;
                } catch (NumberFormatException nfe) {
                    return false;
                }
            }
            if (emptyCount <= 1) return true;
            return false;
        }
    }
    
    /**
     * Accepts decimal 0 to 65535; blank or null input gives false.
     */
    public static boolean isPort (String port) {
        
        if (port == null || port.trim().isEmpty()) return false;
        
        try {
            int p = Integer.parseInt(port);
            if (p < 0 || p > 65535) return false;
            return true;
            
        } catch (NumberFormatException e) {}
        
        return false;
    }
    
    public static boolean isOptionalPort (String port) {
        
        if (port.trim().isEmpty()) return true;
        else return isPort (port);        
    }
    
    /**
     * Accepts 1 to 256, the same top limit that getFreePair scans to.
     */
    public static boolean isComStart (String com) {
        try {
            int c = Integer.parseInt(com);
            return c > 0 && c < 257;
        } catch (NumberFormatException e) {}
        return false;
    }
    
    /**
     * \w allows letters, digits and underscore, and underscore is then rejected, leaving 4 to 16
     * ASCII letters or digits.
     */
    public static boolean isUser(String name){        
        boolean b = name.matches("[\\w]{4,16}");
        b = b && !name.contains("_");
        return b;
    }
    
    /**
     * Passwords follow exactly the user name rule.
     */
    public static boolean isUserPassword (String pass) {
        return isUser(pass);
    }
}
