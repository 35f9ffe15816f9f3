package RalreTo;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;

import java.io.FileOutputStream;
import java.io.IOException;

public class Main
{
    private static float x, y;
    private static int page;
	
    public static void main(String [] args)
    {
        System.out.println("RalreTo");
        // usage() calls System.exit(1) and never returns, so the argument reads below always see
        // exactly eight arguments.
        if (args.length != 8)
            usage("Invalid number of arguments!!");
        // Zero stamps every page and adds "Pag.i/n"; any other value from 1 to the page count
        // stamps that single page without a number.
        page = Integer.valueOf(args[6]);
        try
        {
            // we create a reader for a certain document
            PdfReader reader = new PdfReader(args[0]);
            // get page count and width of the first page
            int n = reader.getNumberOfPages();
            if (page < 0 || page > n)
                usage("Invalid page number!!");
            // Only the first page's width is read; every page's number is placed from this width,
            // even on pages of another size.
            Rectangle size = reader.getPageSize(1);
            // Truncated toward zero, so a width of 595.3 gives 595 and the page number starts at x
            // = 520.
            int width = (int)size.width();
            // we create a stamper that will copy the document to a new file
	    PdfStamper stamp = new PdfStamper(reader, new FileOutputStream(args[1]));
            int i = 0;
            // this is the font we want to use
            BaseFont bf = BaseFont.createFont(BaseFont.TIMES_ROMAN, BaseFont.CP1252, BaseFont.EMBEDDED);
            // now write text item in all or one page
            if (page == 0)
            {
                while (i < n)
                {
                    // Incremented before use because pages are numbered from 1, so the loop covers
                    // pages 1 to n.
                    i++;
                    // address page i of the copied document
                    PdfContentByte over = stamp.getOverContent(i);
                    // write the text at the given position
                    over.beginText();
                    // this is the size of the font
                    over.setFontAndSize(bf, Integer.valueOf(args[7]).intValue());
                    // Argument order is text, x, y, then rotation angle in degrees.
                    over.showTextAligned(PdfContentByte.ALIGN_LEFT, args[2], Float.valueOf(args[3]),
                                         Float.valueOf(args[4]), Float.valueOf(args[5]));
                    // page number near the right edge, on the same line
                    over.showTextAligned(PdfContentByte.ALIGN_LEFT, "Pag." + i
                            + "/" + n, width - 75, Float.valueOf(args[4]),
                            Float.valueOf(args[5]));
                    // Each beginText() needs a matching endText() on the same content before the
                    // next page is handled.
                    over.endText();
                }
            } else
            {
                PdfContentByte over = stamp.getOverContent(page);
                // write the text at the given position
                over.beginText();
                // this is the size of the font
                over.setFontAndSize(bf, Integer.valueOf(args[7]).intValue());
                over.showTextAligned(PdfContentByte.ALIGN_LEFT, args[2], Float.valueOf(args[3]),
                                     Float.valueOf(args[4]), Float.valueOf(args[5]));
                over.endText();
            }
	    // we close the stamper, this also closes the copied file
	    stamp.close();
        } catch (DocumentException de)
        {
            System.err.println("DocumentException");
            System.err.println(de.getMessage());
            System.exit(1);
        } catch (IOException ioe)
        {
            System.err.println("IOException");
            System.err.println(ioe.getMessage());
            System.exit(1);
        }
        System.exit(0);
    }
    
    /**
     * Prints the help text, then ends the process with status 1.
     */
    private static void usage(String errorstring)
    {
	System.err.println("ERROR: "+errorstring);
	System.err.println("Usage: java -jar RalreTo.jar in.pdf out.pt text x y angle page fontsize");
	System.err.println();
	System.err.println("in.pdf\tinput pdf");
	System.err.println();
	System.err.println("out.pdf\toutput pdf");
	System.err.println();
        System.err.println("text\ttext to write in pdf");
        System.err.println();
        System.err.println("x\tx position for text");
        System.err.println();
        System.err.println("y\ty position for text");
        System.err.println();
        System.err.println("angle\tangle of text");
        System.err.println();
        System.err.println("page\tpage of text, 0=all");
        System.err.println();
        System.err.println("fontsize\tfontsize of text");
        System.err.println();
	System.exit(1);	
    }
}
