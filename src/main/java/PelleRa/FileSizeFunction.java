/*
 * Turns a byte count given as text into a size string in 1024-based units, with up to two decimals
 * from 1024 upward. Example: "1536" gives 1536 / 1024 = 1.5, so "1.5 KB"; "500" gives "500 Bytes".
 */
package PelleRa;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class FileSizeFunction extends BaseFunction implements Evaluable {
	@Override
	public String evaluate(String argument, String[] paramList) throws FunctionException {
		String result = "";
		try {
			double fileSize = Double.parseDouble(argument);
			if (fileSize >= 1073741824.0D) {
				NumberFormat format = new DecimalFormat("##.##");
				result = format.format(fileSize / 1073741824.0D) + " GB";
			} else if (fileSize >= 1048576.0D) {
				NumberFormat format = new DecimalFormat("##.##");
				result = format.format(fileSize / 1048576.0D) + " MB";
			} else if (fileSize >= 1024.0D) {
				NumberFormat format = new DecimalFormat("##.##");
				result = format.format(fileSize / 1024.0D) + " KB";
			} else {
				NumberFormat format = new DecimalFormat("##");
				result = format.format(fileSize) + " Bytes";
			}
			
		}  catch (Exception e) {
			// Any parse failure, including a null argument, is rethrown as a FunctionException
			// named GetFileSize.
			throw new FunctionException("GetFileSize",
					e.getMessage());
		}
		return result;
	}
}
