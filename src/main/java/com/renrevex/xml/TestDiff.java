/*
 * Parses the two XML files named by the first two command-line arguments into Xerces DOM
 * documents, computes their difference with LevelTreeDiff, and writes the resulting treediff
 * document to standard output as indented UTF-8 XML. getDocument exits the process with status 1
 * on any open, parse or null-document failure, so main only goes on with two parsed documents.
 */
package com.renrevex.xml;

import java.io.FileInputStream;
import java.io.IOException;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.parsers.DOMParser;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class TestDiff {
    private final static DocumentImpl getDocument( String file ) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
        } catch (IOException e) {
            System.out.println( e );
            System.exit(1);
        }
        InputSource istream = new InputSource(in);

	    DocumentImpl a = null;
        try {
            DOMParser parser = new DOMParser();
            // With validation on in dynamic mode, a document is validated only if it declares a
            // grammar; whitespace the grammar marks ignorable is kept out of the DOM, so it does
            // not appear as text changes in the diff.
            parser.setFeature("http://xml.org/sax/features/validation", true);
            parser.setFeature("http://apache.org/xml/features/dom/include-ignorable-whitespace", false);
			parser.setFeature("http://apache.org/xml/features/validation/dynamic", true);
            parser.setFeature("http://apache.org/xml/features/continue-after-fatal-error", false);
            // External general and parameter entities are not loaded.
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.parse(istream);
            in.close();
            a = (DocumentImpl)parser.getDocument();
        } catch (Exception e) {
            System.out.println( e );
            System.exit(1);
        }
        if (a == null) {
            System.out.println("Null document element received for '" + file + "'.");
            System.exit(1);
        }

		return a;
    }

	/**
	 * With fewer than two arguments, the args indexing throws before any file is read.
	 */
	public static void main (String[] args) {
        Document treediff = null;
		Document doc1 	  = 	getDocument( args[0] );
		Document doc2 	  = 	getDocument( args[1] );

		LevelTreeDiff lev = new LevelTreeDiff();
        treediff = lev.compute( doc1, doc2 );

		// output difference tree as XML
		XMLSerializer serializer =
			new XMLSerializer(System.out,
			new OutputFormat("xml", "UTF-8", true));
		try {
			serializer.serialize(treediff);
		} catch (Exception e) {
			System.out.println( e );
			System.exit(1);
		}
	}
}
