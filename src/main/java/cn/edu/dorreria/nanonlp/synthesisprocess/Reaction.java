package cn.edu.dorreria.nanonlp.synthesisprocess;

import java.util.ArrayList;

/**
 * A class to store the multi-to-multi reaction process
 */
public class Reaction {

    /**
     * Kept in the order added: phrase order of the paragraph first, then seed chemicals.
     */
    ArrayList<Process> processes = new ArrayList<Process>();

    public int length(){ return processes.size(); }

    /** add process to this reaction */
    public void addProcess(Process process) { processes.add(process); }
}
