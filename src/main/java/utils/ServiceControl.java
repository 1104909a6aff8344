package utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ServiceControl {
    
    /**
     * Output is read to its end, however long the command takes to give it: standard output
     * first, so a long listing can't fill its pipe and stall the command, then error output.
     */
    private static String execute (String command) throws IOException {
        
                // using the Runtime exec method:
        Process proc = Runtime.getRuntime().exec(command);

        BufferedReader er = new BufferedReader(new InputStreamReader(proc.getErrorStream()));    
        BufferedReader in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
        
        String out = "";
        String line;
        while ((line = in.readLine()) != null) {
            out += line;
        }
        while ((line = er.readLine()) != null) {
            out += line;
        }
        try {
            proc.waitFor();
        } catch (InterruptedException e) {}
        in.close();
        er.close();
        proc.getOutputStream().close();
        return out;
    }
    
    public static void start () throws IOException {       
        // Uses the Windows sc tool with the service name iRZ_Collector_server.
        execute ("sc start iRZ_Collector_server");
    }    
       
    public static void stop () throws IOException {       
        execute ("sc stop iRZ_Collector_server");
    }
    
    /**
     * The service counts as running when iRZ_Server.exe appears in tasklist output.
     */
    public static boolean isRunning() throws IOException{
        String command = "tasklist /svc";
        
        String state = execute(command);
        System.out.println(state);
        return state.contains("iRZ_Server.exe");
    }
}
