/*
 * Runs the tree diff on small documents and reads its result as XML. The first test calls
 * TestDiff.main on two files, captures standard output in UTF-8 and parses the printed treediff
 * document. The second calls LevelTreeDiff.compute directly. Each change is found by its element
 * name and its XPath attributes are checked: children carry an index such as /pedido/cliente[1],
 * and the root does not.
 */
package com.renrevex.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

class TestDiffTest {

	@Test
	void imprimeCadaTipoDeCambioConSuXpath(@TempDir Path dir) throws Exception {
		Path a = Files.writeString(dir.resolve("a.xml"),
				"<pedido><cliente tipo=\"nuevo\">Ana</cliente><linea>uno</linea><nota>x</nota></pedido>");
		Path b = Files.writeString(dir.resolve("b.xml"),
				"<pedido><cliente tipo=\"fiel\">Eva</cliente><linea>uno</linea><linea>dos</linea></pedido>");
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		PrintStream original = System.out;
		System.setOut(new PrintStream(salida, true, "UTF-8"));
		// Output is restored even if main throws, so later output in the same JVM does not go to
		// the buffer.
		try {
			TestDiff.main(new String[] { a.toString(), b.toString() });
		} finally {
			System.setOut(original);
		}
		Element raiz = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(salida.toByteArray())).getDocumentElement();
		assertEquals("treediff", raiz.getNodeName());
		Element attr = (Element) raiz.getElementsByTagName("changeattr").item(0);
		assertEquals("/pedido/cliente[1]", attr.getAttribute("xpath"));
		Element cambio = (Element) attr.getElementsByTagName("attribute").item(0);
		assertEquals("tipo", cambio.getAttribute("name"));
		assertEquals("nuevo", cambio.getAttribute("oldvalue"));
		assertEquals("fiel", cambio.getAttribute("newvalue"));
		Element texto = (Element) raiz.getElementsByTagName("changepcdata").item(0);
		assertEquals("/pedido/cliente[1]", texto.getAttribute("xpath"));
		assertEquals("Ana", texto.getAttribute("oldvalue"));
		assertEquals("Eva", texto.getAttribute("newvalue"));
		// The second linea exists only in b, so it is added under /pedido after the unchanged
		// first linea, with insertOrder 2 and its subtree copied inside.
		Element nuevo = (Element) raiz.getElementsByTagName("addsubtree").item(0);
		assertEquals("/pedido", nuevo.getAttribute("xpathparent"));
		assertEquals("/pedido/linea[1]", nuevo.getAttribute("xpathleftsibling"));
		assertEquals("2", nuevo.getAttribute("insertOrder"));
		assertEquals("dos", nuevo.getElementsByTagName("linea").item(0).getTextContent());
		// nota exists only in a, so it is reported as a deleted subtree at its own XPath.
		Element borrado = (Element) raiz.getElementsByTagName("delsubtree").item(0);
		assertEquals("/pedido/nota[1]", borrado.getAttribute("xpath"));
	}

	@Test
	void comparaLasRaicesComoCualquierOtroNodo() throws Exception {
		DocumentBuilder lector = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		Document a = lector.parse(new InputSource(new StringReader("<pedido id=\"1\"><c>x</c></pedido>")));
		Document b = lector.parse(new InputSource(new StringReader("<pedido id=\"2\"><c>x</c></pedido>")));
		Document c = lector.parse(new InputSource(new StringReader("<factura><c>x</c></factura>")));

		// The roots share a name and differ only in id, so the first change is a changeattr at the
		// unindexed /pedido with new value 2.
		Element cambio = (Element) new LevelTreeDiff().compute(a, b).getDocumentElement().getFirstChild();
		assertEquals("changeattr", cambio.getNodeName());
		assertEquals("/pedido", cambio.getAttribute("xpath"));
		assertEquals("2", ((Element) cambio.getFirstChild()).getAttribute("newvalue"));

		// Roots with different names are not matched: the old root is deleted whole and the new
		// one is added with factura inside.
		Element otra = new LevelTreeDiff().compute(a, c).getDocumentElement();
		assertEquals("/pedido", ((Element) otra.getElementsByTagName("delsubtree").item(0)).getAttribute("xpath"));
		assertEquals(1, ((Element) otra.getElementsByTagName("addsubtree").item(0)).getElementsByTagName("factura").getLength());
	}
}
