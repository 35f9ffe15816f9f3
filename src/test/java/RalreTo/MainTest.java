/*
 * Tests the RalreTo.Main command-line stamper end to end: each test launches Main in a separate
 * JVM, then checks its exit status, its captured stderr and the raw content streams of the output
 * PDF. Most tests first build a fresh input PDF of one-paragraph pages in a JUnit temporary
 * folder. Read err only after run returns, because it holds the stderr of the latest run alone.
 */
package RalreTo;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

public class MainTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Stderr text of the most recent run call, overwritten on each call.
     */
    private String err;

    /** Runs Main in its own JVM, as java -jar does, and returns its exit status. */
    private int run(String... args) throws Exception
    {
        List<String> cmd = new ArrayList<>(Arrays.asList("java", "-cp",
                System.getProperty("java.class.path"), "RalreTo.Main"));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).start();
        // Stderr is read to its end before waitFor, so the child cannot stall on a full stderr
        // pipe while the test waits.
        err = new String(p.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
        return p.waitFor();
    }

    /**
     * Uses a fixed file name, and TemporaryFolder.newFile fails if the file already exists, so
     * each test can call this at most once.
     */
    private String pdf(int pages) throws Exception
    {
        File f = tmp.newFile("in.pdf");
        Document doc = new Document();
        PdfWriter.getInstance(doc, new FileOutputStream(f));
        doc.open();
        for (int i = 1; i <= pages; i++)
        {
            doc.newPage();
            doc.add(new Paragraph("page " + i));
        }
        doc.close();
        return f.getPath();
    }

    private static String content(PdfReader reader, int page) throws Exception
    {
        // ISO-8859-1 maps every byte to one char, so literal operands such as (Hello) can be
        // searched without decoding errors.
        return new String(reader.getPageContent(page), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void pageZeroStampsEveryPageWithItsNumber() throws Exception
    {
        String out = tmp.getRoot() + "/out.pdf";
        // A page argument of 0 stamps all three pages, each also getting a Pag.i/3 counter.
        assertEquals(0, run(pdf(3), out, "Hello", "50", "30", "0", "0", "12"));
        PdfReader reader = new PdfReader(out);
        assertEquals(3, reader.getNumberOfPages());
        for (int i = 1; i <= 3; i++)
        {
            assertTrue(content(reader, i).contains("(Hello)"));
            assertTrue(content(reader, i).contains("(Pag." + i + "/3)"));
        }
    }

    @Test
    public void otherPageStampsThatPageAlone() throws Exception
    {
        String in = pdf(3), out = tmp.getRoot() + "/out.pdf";
        // A page argument of 2 stamps only page 2 and adds no counter.
        assertEquals(0, run(in, out, "Hello", "50", "30", "45", "2", "12"));
        PdfReader reader = new PdfReader(out);
        for (int i = 1; i <= 3; i++)
        {
            assertEquals(i == 2, content(reader, i).contains("(Hello)"));
            assertFalse(content(reader, i).contains("Pag."));
        }
        String bad = tmp.getRoot() + "/bad.pdf";
        // Page 4 is past the three pages, so Main exits with 1 and never creates the output file.
        assertEquals(1, run(in, bad, "Hello", "50", "30", "45", "4", "12"));
        assertTrue(err.contains("Invalid page number!!"));
        assertFalse(new File(bad).exists());
    }

    @Test
    public void wrongArgumentCountPrintsUsage() throws Exception
    {
        assertEquals(1, run("in.pdf", "out.pdf"));
        assertTrue(err.contains("Invalid number of arguments!!"));
        assertTrue(err.contains("Usage: java -jar RalreTo.jar"));
    }

    @Test
    public void missingInputFails() throws Exception
    {
        String missing = tmp.getRoot() + "/none.pdf";
        // A nonexistent input gives exit status 1, with IOException named on stderr.
        assertEquals(1, run(missing, tmp.getRoot() + "/out.pdf", "Hi", "1", "1", "0", "0", "12"));
        assertTrue(err.contains("IOException"));
    }
}
