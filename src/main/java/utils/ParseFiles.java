/*
 * Reads and writes the small settings files, most of them under getAppDir(), and moves settings
 * from an older layout into that folder. On Windows getAppDir() returns a folder in
 * ALLUSERSPROFILE, creating it with its config and lang subfolders on first use; elsewhere it
 * returns an empty prefix, so paths are relative to the working directory. Readers mostly swallow
 * IOException and fall back to null, false, an empty string or an empty list, so callers must
 * handle those defaults. Several readers pair with a writer that uses the same line order, such as
 * getRules with rememberRulesSettings. needImportWritables decides on the one-time move,
 * importWritables performs it, and imported.ini records that it is done.
 */
package utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Properties;

import org.apache.commons.io.FileUtils;

public class ParseFiles {

    /**
     * A missing or unreadable file leaves the properties empty, so the result is then null.
     */
    public static String getSetting(String set) {
        Properties prop = new Properties();
        try (InputStream is = new FileInputStream(getAppDir() + "config\\config.properties")) {
            prop.load(is);
        } catch (IOException ex) {
        }
        return prop.getProperty(set);
    }

    /**
     * Loads the current file first so other keys survive the rewrite; a missing file starts from
     * empty, while any other I/O failure skips the write without notice.
     */
    public static void rememberSetting(String set, String value) {
        Properties prop = new Properties();
        try {
            try (InputStream is = new FileInputStream(getAppDir() + "config\\config.properties")) {
                prop.load(is);
            } catch (FileNotFoundException ex) {
            }
            try (OutputStream output = new FileOutputStream(getAppDir() + "config\\config.properties")) {
                prop.setProperty(set, value);
                prop.store(output, null);
            }
        } catch (IOException ex) {
        }
    }

    /**
     * Reads ../config/64.ini relative to the working directory, not getAppDir(); only a first line
     * of exactly "+" gives true, and a missing file gives false.
     */
    public static boolean isServ64() {
        try (BufferedReader br = new BufferedReader(new InputStreamReader(
                new FileInputStream("..\\config\\64.ini"), "UTF-8"))) {
            String s64 = br.readLine();
            return "+".equals(s64);// else -
        } catch (IOException e) {
        }
        return false;
    }

    /**
     * Stored inverted: true is written as "0", and openSocketsOnStart returns true only for "0",
     * so the pair round-trips.
     */
    public static void rememberSocketsOnStart(boolean onStart) {
        String fileName = getAppDir() + "config\\sockets.ini";
        try (OutputStream os = new FileOutputStream(new File(fileName))) {
            os.write(onStart ? "0".getBytes() : "1".getBytes());
        } catch (IOException e) {
        }
    }

    public static boolean openSocketsOnStart() {
        String fileName = getAppDir() + "config\\sockets.ini";
        try (InputStream is = new FileInputStream(new File(fileName))) {
            // available() is used as the file size, so the whole small file is read in one call.
            byte[] bytes = new byte[is.available()];
            is.read(bytes);
            String str = new String(bytes);
            return str.equals("0");
        } catch (IOException e) {
        }
        return false;
    }

    /**
     * Returns the first four trimmed lines in the order rememberDbParams writes them (host, port,
     * user, password); fewer than four lines, or a missing file, give null, and extra lines are
     * ignored.
     */
    public static String[] getDbParams() {
        String fileName = getAppDir() + "config\\db.ini";
        String[] res = new String[4];
        int i = 0;
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"))) {
            String line;
            do {
                line = br.readLine();
                if (line != null) {
                    res[i] = line.trim();
                    i++;
                }
            } while (line != null && i < res.length);
        } catch (IOException e) {
        }
        if (i < res.length) {
            return null;
        }
        return res;
    }

    public static void rememberDbParams(String host, String port, String user, String password) {
        try {
            String fileName = getAppDir() + "config\\db.ini";

            try (PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8"))) {
                pw.println(host);
                pw.println(port);
                pw.println(user);
                pw.println(password);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A missing file gives "", while an empty file gives null from readLine.
     */
    public static String getServerVersion() {
        String v = "";
        String fileName = getAppDir() + "config\\version.ini";
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"))) {
            v = br.readLine();
        } catch (IOException e) {
        }
        return v;
    }

    /**
     * Reads allowedImei.ini from the working directory, one entry per line including blank lines;
     * a missing file gives an empty list.
     */
    public static LinkedList<String> getAllowedIms() {
        String fileName = "allowedImei.ini";
        LinkedList<String> ims = new LinkedList<>();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"))) {
            String temp = br.readLine();
            while (temp != null) {
                ims.add(temp);
                temp = br.readLine();
            }
        } catch (IOException e) {
        }
        return ims;
    }

    /**
     * Uses config.properties directly in getAppDir(), not the config subfolder. A missing file is
     * created with mode=main, and this call returns true as for that mode.
     */
    public static boolean getMainMode() {
        Properties prop = new Properties();
        try (InputStream is = new FileInputStream(getAppDir() + "config.properties")) {
            prop.load(is);
            // Any value other than "secondary", including no mode key at all, counts as main.
            if ("secondary".equals(prop.getProperty("mode"))) {
                return false;
            }
            return true;
        } catch (IOException e) {
            prop.setProperty("mode", "main");
            try (OutputStream os = new FileOutputStream(getAppDir() + "config.properties")) {
                prop.store(os, null);
            } catch (IOException ex) {
            }
            return true;
        }
    }

    /**
     * Returns the five lines of ipport.ini in the order rememberRulesSettings writes them (ip1,
     * ip2, port1, port2, comStart); lines past the end come back null, and a missing file gives
     * null.
     */
    public static String[] getRules() {
        try {
            String[] rules = new String[5];
            String fileName = getAppDir() + "config\\ipport.ini";
            try (BufferedReader br = new BufferedReader(new InputStreamReader(
                    new FileInputStream(fileName), "UTF-8"))) {
                rules[0] = br.readLine();
                rules[1] = br.readLine();
                rules[2] = br.readLine();
                rules[3] = br.readLine();
                rules[4] = br.readLine();
            }
            return rules;
        } catch (IOException e) {
        }
        return null;
    }

    public static String getComStart() {
        try {
            // A null array from getRules throws here and is turned into "", while a short file can
            // still return null.
            return getRules()[4];
        } catch (Exception e) {
            return "";
        }
    }

    public static void rememberRulesSettings(String ip1,String ip2, String port1, String port2, String comStart) {
        try {
            String fileName = getAppDir() + "config\\ipport.ini";
            try (PrintWriter pw = new PrintWriter(new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8"))) {
                pw.println(ip1);
                pw.println(ip2);
                pw.println(port1);
                pw.println(port2);
                pw.println(comStart);
            }
        } catch (IOException ex) {
        }
    }

    public static ArrayList<String> getDeviceAddress() {
        ArrayList<String> res = new ArrayList<>(4);
        String fileName = getAppDir() + "config\\ports.ini";        
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"))) {
            res.add(br.readLine().trim());
            res.add(br.readLine().trim());
            
            //    skip lines 3 and 4
            br.readLine();
            br.readLine();
            
            //    optional second address pair
            String temp = br.readLine();
            if (temp != null && !temp.trim().isEmpty()) {
                res.add(temp.trim());    
                
                temp = br.readLine().trim();
                res.add(temp);      
            }
            
        } catch (IOException | NumberFormatException ex) {
            return null;
        }
        return res;
    }
    
     /**
      * Returns every line of delivery.ini unchanged, or an empty list if the file can't be read.
      */
     public static LinkedList<String> getDeliverySettings() {
         
        LinkedList<String> res = new LinkedList<>();
        String fileName = getAppDir() + "config\\delivery.ini";        
        try (BufferedReader br = new BufferedReader(new InputStreamReader(
                                    new FileInputStream(fileName), "UTF-8"))) {         
            String temp = br.readLine();
            while (temp != null) {
                res.add(temp);
                temp = br.readLine();
            }
        } catch (IOException ex) {} 
        
        return res;
    }
    /**
     * Overwrites delivery.ini with one entry per line, so getDeliverySettings returns the same
     * list.
     */
    public static void setDeliverySettings(LinkedList<String> set) {
         
        String fileName = getAppDir() + "config\\delivery.ini";        
        try (PrintWriter pw = new PrintWriter(new OutputStreamWriter(
                new FileOutputStream(fileName), "UTF-8"))) {         
            for (String s : set) {
                pw.println(s);
            }
            
        } catch (IOException ex) {} 
    }
    
    /**
     * Only a first line that trims to "+" gives true; a missing or empty file gives false.
     */
    public static boolean showComWarn () {
        
        String fileName = getAppDir() + "config\\showCom.ini";
        try (BufferedReader br = new BufferedReader(new InputStreamReader(
                                    new FileInputStream(fileName),"UTF-8"))) {

            String s = br.readLine();
            if (s != null && s.trim().equals("+")) return true;
        
        } catch (IOException ex) {} 
        
        return false;         
    }
    
    /**
     * Reads license/<lang>.ini from the working directory, decoded with the platform default
     * charset; on failure it prints the trace and returns "".
     */
    public static String getLicenseText (String lang) {
        
        String fileName = "license\\" + lang + ".ini";
        String result = "";
        
        try (InputStream is = new FileInputStream(new File(fileName))){                                      
            byte[] bytes = new byte[is.available()];
            is.read(bytes);
            result = new String(bytes, Charset.defaultCharset());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * license.ini works as a marker: only its existence matters, and licenseAsked creates it
     * empty.
     */
    public static boolean needAskLicense() {
        return !new File(getAppDir() + "config\\license.ini").exists();
    }
    
    public static void licenseAsked() {
        try {
            new File(getAppDir() + "config\\license.ini").createNewFile();
        } catch (IOException e) {}
    }

    //   old settings and writables are imported once,
    //   as long as the old ChannelServer file is present
    //

    public static boolean needImportWritables() {
        
        // True when ../ChannelServer exists and the import is not yet marked done; a missing
        // destination folder is created with its subfolders, and then only ChannelServer's
        // presence is checked. imported.ini is written last by importWritables, so a failed import
        // is offered again.
        if (!System.getProperty ("os.name").toUpperCase().contains("WIN"))//import only on Windows
            return false;
        
        String path = System.getenv("ALLUSERSPROFILE") + "\\iRZ_Server\\";
        File dir = new File(path);        
        if (!dir.exists()) {
            //   there's no destination directory, 
            //  and if we have files to import - import
            dir.mkdir();
            createWritableStructure();      
            return new File("..\\ChannelServer").exists();
        }        
        //   dest exists - check for .ini
        return new File("..\\ChannelServer").exists() 
                && !new File(path + "imported.ini").exists();
    }

    /**
     * Copies ../config into the destination and deletes six named files from the old folder, moves
     * lang/selected.ini and ../ChannelServer, deletes remoteControl, copies ../config.properties
     * without deleting it, and writes imported.ini last. Any I/O failure throws before that marker
     * is written; ChannelServer must exist, as needImportWritables checks, or its copy throws.
     */
    public static void importWritables() throws IOException {
        
        String path = System.getenv("ALLUSERSPROFILE") + "\\iRZ_Server\\";
        
        //    import config
        File conf = new File("..\\config");
        // The catch prints the trace and rethrows, so a failed config copy still stops the import.
        try {
            if (conf.exists()) {
                System.out.println("config exists");
                //    copy dir
                FileUtils.copyDirectory(conf, new File(path + "config"));
                
                //    delete not-used configs
                FileUtils.deleteQuietly(new File("..\\config\\com.ini")); 
                FileUtils.deleteQuietly(new File("..\\config\\license.ini"));
                FileUtils.deleteQuietly(new File("..\\config\\ports.ini"));  
                FileUtils.deleteQuietly(new File("..\\config\\short.ini"));   
                FileUtils.deleteQuietly(new File("..\\config\\showCom.ini")); 
                FileUtils.deleteQuietly(new File("..\\config\\ipport.ini")); 
            }            
        } catch (Exception e) {e.printStackTrace(); throw e;}
        
        //    lang
        File lang = new File("lang\\selected.ini");    
        if (lang.exists()) {
            //    copy
            FileUtils.copyFile(lang, new File(path + "lang\\selected.ini"));    
            //    delete
            FileUtils.deleteQuietly(lang);     
        }
        
        //    import DB
        File db = new File("..\\ChannelServer");
        //    copy
        FileUtils.copyFile(db, new File(path + "ChannelServer"));           
        //    delete
        FileUtils.deleteQuietly(db);     
        
        //    delete remotes
        FileUtils.deleteQuietly(new File("remoteControl"));  
        
        File prop = new File("..\\config.properties");
        if (prop.exists()) {
            //    copy
            FileUtils.copyFile(prop, new File(path + "config.properties"));
        }
        
        //    set finished        
        new File(path + "imported.ini").createNewFile();
    }


    /**
     * File.mkdir makes one level only, so the base folder must exist first, as both callers
     * ensure.
     */
    public static void createWritableStructure() {
        String path = System.getenv("ALLUSERSPROFILE") + "\\iRZ_Server\\";
        new File(path + "config").mkdir();
        new File(path + "lang").mkdir();
    }

    /**
     * The returned path ends with a backslash so callers append file names directly; the empty
     * non-Windows prefix leaves the backslash-separated names relative to the working directory.
     */
    public static String getAppDir() {

        if (System.getProperty ("os.name").toUpperCase().contains("WIN")) {
            String path = System.getenv("ALLUSERSPROFILE") + "\\iRZ_Server\\";
            
            //   first run - create the writable directory
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdir();
                createWritableStructure();
            }
            return path;
        } 
        else return "";
    }    
}
