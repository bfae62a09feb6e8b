package cn.edu.dorreria.nanonlp.synthesisprocess;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * A single reaction process step, describing one chemical
 */
public class Process {
    Chemical chemical;

    public Process(Chemical chemical) {
        this.chemical = chemical;
    }

    /**
     * generate the useful properties of the chemical to write it into a list
     */
    private String[] getProperties() {
        // Row column order: name, state, then value and units for mass, amount, molarity, volume
        // and equivalents. That is 12 entries, any of which may be null.
        return new String[] {chemical.getName(), chemical.getState(),
                chemical.getMassValue(), chemical.getMassUnits(), chemical.getAmountValue(),
                chemical.getAmountUnits(), chemical.getMolarity(), chemical.getMolarityUnits(),
                chemical.getVolumeValue(), chemical.getVolumeUnits(), chemical.getEquivalentsAsString(),
                chemical.getEquivalentsUnits()};
    }

    /**
     * write a line to the excel file
     */
    void writeLine(Sheet sheet, int lineIdx, int len) {
        Row row = sheet.createRow(lineIdx);
        String[] properties = getProperties();

        // Writes columns 0 to len-1, so len must not exceed the 12 properties.
        for(int i = 0; i < len; i++) {
            Cell cell = row.createCell(i);
            cell.setCellValue(properties[i]);
        }
    }
}
