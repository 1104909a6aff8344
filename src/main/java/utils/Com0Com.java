/*
 * Drives the com0com setupc tool to list, create and delete virtual COM port pairs, and picks free
 * port numbers for new pairs. Every command goes through execute, which runs the 32- or 64-bit
 * setupc chosen by Tray.serv64 and returns its whole standard output, or null when it printed
 * nothing. getComs and remove parse the list output the same way, reading the segments after each
 * "CNC" two at a time as the halves of one pair. getFreePair takes a list from getComs plus the
 * port names in Tray.confFrame.coms, and starts its scan at the shared comStart value.
 */
package utils;

import gui.ComDialog;
import gui.Tray;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

public class Com0Com {
    /**
     * Lowest COM number getFreePair will offer; shared by all callers and changed only through
     * setComStart.
     */
    static int comStart = 16;
    
    public static void setComStart(int com) { comStart = com;}

    public static int getComStart() { return comStart;}

    public static ArrayList<ComDialog.ComPair> getComs ()throws IOException {
        String list = getList();
        ArrayList <ComDialog.ComPair> vcoms = new ArrayList <>();        
        if (list != null) {
            
            // Text before the first "CNC" lands in ports[0], so the loop starts at 1, and each odd
            // segment is read together with the segment after it as one pair.
            String[] ports = list.split("CNC");
            
            for (int i = 1; i < ports.length; i+=2) {
                
                if (ports[i].indexOf(" PortName")>=0) { //   findin port entry
                    
                    // Each number is taken from after "=COM" up to the first comma of its segment,
                    // so "...PortName=COM16,..." gives 16.
                    vcoms.add(new ComDialog.ComPair(
                            Integer.parseInt(ports[i].substring(ports[i].indexOf("=COM") + 4,ports[i].indexOf(','))),
                            Integer.parseInt(ports[i+1].substring(ports[i+1].indexOf("=COM") + 4,ports[i+1].indexOf(',')))
                    ));
                }
            }            
        }
        return vcoms;
    }

    public static String install (int com1, int com2) throws IOException {
        return execute("install portName=COM"+com1+",dcd=ropen portName=COM"+com2+",dcd=ropen");
    }

    /**
     * Finds the pair whose two ports match com1 and com2 in that order and deletes it by its
     * numeric id; returns false when the list output is empty or no pair matches.
     */
    public static boolean remove (int com1, int com2) throws IOException{
        
        String list = execute("list");      //    get list        
        if (list == null) return false;     //    no ports opened
        
        String[] ports = list.split("CNC"); //    split to substrings    
        
        for (int i = 1; i < ports.length; i+=2) {
            
            if (ports[i].indexOf(" PortName")>=0) { //   findin port entry
                
                Integer[] ids = new Integer[3];
                
                // The id is the text after the segment's first character up to " PortName", so a
                // segment starting "A3 PortName=" gives 3.
                ids[0] = Integer.parseInt(ports[i].substring(1, ports[i].indexOf(" PortName")));                  //   serial id
                ids[1] = Integer.parseInt(ports[i].substring(ports[i].indexOf("=COM") + 4,ports[i].indexOf(',')));      //   com0
                ids[2] = Integer.parseInt(ports[i + 1].substring(ports[i + 1].indexOf("=COM") + 4,ports[i + 1].indexOf(','))); //   com1
                
                if (ids[1]==com1 && ids[2]==com2) {     //  match
                    
                    remove(ids[0]);     //   remove by id
                    
                    return true;    //   removed
                }             
            }
        }
        return false;   //   id not found/not removed
    }

    /**
     * Called with the pair id parsed from the list output, not with a COM number.
     */
    public static String remove (int com)throws IOException {
        return execute("--silent remove " + com);
    }

    private static String getList() throws IOException {
        return execute("list");
    }

    /**
     * The setupc path is relative, so this works only when the working directory sits beside the
     * com0com64 or com0com32 folder; Tray.serv64 picks which one. Each word of the command is
     * its own argument.
     */
    private static String execute(String command) throws IOException {
        ProcessBuilder pb;
        
        if (Tray.serv64)
            pb = new ProcessBuilder("..\\com0com64\\setupc.exe");
        else
            pb = new ProcessBuilder("..\\com0com32\\setupc.exe");
        pb.command().addAll(Arrays.asList(command.split(" ")));

        Process process = pb.start();
        InputStream is = process.getInputStream();
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        char [] buf = new char[10000];
        // The whole output is read before the wait, so a long list can't fill the pipe and stall
        // the tool.
        String out = "";
        int count;
        while ((count = br.read(buf)) > 0)
            out += new String(buf, 0, count);
        try {
            // An interrupt just stops the wait.
            process.waitFor();
        } catch (InterruptedException ex) {}
        br.close();
        process.getErrorStream().close();
        process.getOutputStream().close();
        
        // Callers read null as an empty port list.
        if (out.isEmpty())
            return null;

        return out;    
    }

    /**
     * Returns the two lowest numbers from comStart to 256 that no existing pair uses and that are
     * not named as "COM<n>" in Tray.confFrame.coms, or null if fewer than two are free; with
     * comStart 16, a pair 16/17 and "COM18" listed, the result is {19, 20}.
     */
    static public int[] getFreePair(ArrayList <ComDialog.ComPair> coms) {
        //   [0] and [1] - COMs, allocated for pair
        int[] pair = new int[] {-1,-1};

        for (int i = comStart; i<257; i++) {
            
            boolean exists = false;
            
            for (ComDialog.ComPair cc : coms) {
                
                if (cc.com0 == i || cc.com1 == i) {
                    exists = true;
                    break;
                }                
            }
            
            if (!exists) 
                for (String c : Tray.confFrame.coms)                    
                    if (c.length()>=4 && c.startsWith("COM") && Integer.valueOf(c.substring(3)) == i)  {    
                        exists = true;
                        break;
                    }
            
            if (!exists) {
                if (pair[0]>=0) {
                    pair[1] = i;
                    break;
                }
                
                else pair[0] = i;
            }
        }
        if (pair[0]>0 && pair[1]>0) return pair;
        return null;
    }
}
