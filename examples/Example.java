/*
 * Runs the package's parse, format and compare steps in order from the command line: the formatter
 * writes through a PrintWriter over standard output, and the second file is parsed only when a
 * comparison is asked for.
 */
import java.io.PrintWriter;

import org.w3c.dom.Document;

import com.alvanex.dom.DOMComparator;
import com.alvanex.dom.DOMFormatter;
import com.alvanex.dom.DOMParser;

/**
 * Parses FILE, prints it formatted and, given OTHER, prints whether the two documents are equal.
 */
public class Example
{
  public static void main(String[] args) throws Exception
  {
    if (args.length < 1)
    {
      System.err.println("usage: java -cp target/classes examples/Example.java FILE [OTHER]");
      // Exit status 2 marks a usage error; going on would make args[0] throw
      // ArrayIndexOutOfBoundsException.
      System.exit(2);
    }

    Document doc = DOMParser.parse(args[0]);
    DOMFormatter.format(doc, new PrintWriter(System.out));

    if (args.length > 1)
    {
      boolean equal = DOMComparator.compare(doc, DOMParser.parse(args[1]));
      System.out.println(equal ? "The documents are equal." : "The documents differ.");
    }
  }
}
