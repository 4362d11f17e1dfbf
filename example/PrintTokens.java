/*
 * Loads one HTML file into a Sample, using the default settings with any overrides given on the
 * command line. It then walks the sample's tree with a DOMVisitor that skips nothing and prints
 * the token of each element start and each text, one per line. End tags and comments print
 * nothing, since only startElement and text are overridden.
 */
import it.uniroma3.dom.visitor.DOMVisitor;
import it.uniroma3.dom.visitor.DOMVisitorListenerAdapter;
import it.uniroma3.token.Constants;
import it.uniroma3.token.Sample;
import it.uniroma3.token.dom.node.DOMNode;
import it.uniroma3.token.loader.SampleLoader;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import org.apache.commons.configuration.Configuration;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Prints the tokens of an HTML page, one a line, in document order.
 * Usage: PrintTokens page.html [key=value ...], where each key=value overrides a setting.
 */
public class PrintTokens {

    public static void main(String[] args) throws IOException {
        Configuration prefs = Constants.defaultConfiguration();
        // Index 0 holds the page path, so settings start at index 1; the limit of 2 keeps later
        // '=' in the value, so "a=b=c" sets key "a" to "b=c".
        for (int i = 1; i < args.length; i++) {
            String[] setting = args[i].split("=", 2);
            // An argument with no '=' splits into one piece, so reading setting[1] throws
            // ArrayIndexOutOfBoundsException.
            prefs.setProperty(setting[0], setting[1]);
        }
        Sample sample;
        // The reader is closed once load returns or throws.
        try (Reader page = new FileReader(args[0])) {
            sample = new SampleLoader(prefs).load(page);
        }
        new DOMVisitor(new DOMVisitorListenerAdapter() {
            @Override
            public void startElement(Element element) {
                // The cast needs the loaded tree to be built of DOMNode instances; any other
                // Element throws ClassCastException.
                System.out.println(((DOMNode) element).asDOMToken());
            }

            @Override
            public void text(Text text) {
                System.out.println(((DOMNode) text).asDOMToken());
            }
        }).visit(sample.getRoot());
    }
}
