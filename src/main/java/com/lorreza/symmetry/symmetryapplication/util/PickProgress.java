/*
 * Walks a fixed source folder depth-first, filters each non-empty file line by line, and gathers
 * the result in one shared StringBuffer. That buffer is written to the output file in a single
 * call. main opens the writer before loopRead runs and write closes it, so each run produces
 * exactly one output.
 */
package com.lorreza.symmetry.symmetryapplication.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Writer;

/**
 * 将指定文件夹下的文件一次性读取到一个文件，方便使用文本传输
 */

public class PickProgress {
	private static final String PROGRESS_PATH = "C:\\Users\\devuser\\AndroidStudioProjects\\ArithmeticExerciser\\app\\src\\main\\java\\com\\lorreza\\arithmeticexerciser";
	private static final String OUT_PUT_PATH = "G:\\ym.txt";

	/**
	 * Deleting and recreating the target makes each run start from an empty file instead of adding
	 * to the previous output.
	 */
	public static void main(String[] args) throws Exception {
		File dir = new File(PROGRESS_PATH);
		File target = new File(OUT_PUT_PATH);
		if (target.exists()) {
			target.delete();
		}
		target.createNewFile();
		BufferedWriter bw = new BufferedWriter(new FileWriter(target));

		StringBuffer sb = new StringBuffer();
		loopRead(dir, sb);
		write(sb.toString(), bw);
	}

	/**
	 * Recursive: entries are handled in the order listFiles returns them, so output order follows
	 * the file system listing, not any sorted order.
	 */
	private static void loopRead(File dir, StringBuffer sb) {
		File[] list = dir.listFiles();
		// listFiles returns null when dir is not a directory or cannot be read; nothing is
		// appended then.
		if (list != null)
			for (File f : list) {
				if (f.isDirectory())
					loopRead(f, sb);
				else if (f.length() != 0)// 过滤空文件
					sb.append(readFileToString(f));
			}
		// Printed once per visited folder, after its whole subtree, so the deepest folders report
		// first.
		System.out.print("--------转换完成-----------dir:" + dir);
	}

	/**
	 * Read errors are printed and the lines collected so far are still returned, so a failing file
	 * gives a partial body and the walk goes on.
	 */
	private static String readFileToString(File file) {
		StringBuilder sb = new StringBuilder();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(file));
			String line;
			while ((line = br.readLine()) != null) {
				String temp = line.trim();
				// Tests the trimmed text, so indented Javadoc lines such as " * text" and any line
				// starting with / are dropped whole.
				if (temp.length() == 0|| temp.startsWith("/") ||temp.startsWith("*"))
					continue;
				// 去掉行尾注释，其余行保留原始缩进; a // inside a string literal is kept
				if (temp.contains("//"))
					line = temp.replaceAll("//(?=([^\"]*\"[^\"]*\")*[^\"]*$).*", "");
				// The lookahead matches only a // followed by an even number of quotes up to line
				// end. In a = "x//y"; // note the first // sees one quote and is skipped, while
				// the second sees none and is cut, leaving a = "x//y"; . Such lines keep only the
				// trimmed text.
				sb.append(line).append("\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null)
				try {
					br.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		return sb.toString();
	}

	/**
	 * Closes the writer in finally whether or not the write succeeded, so callers must not reuse
	 * it.
	 */
	private static void write(String str, Writer writer) {
		try {
			writer.write(str);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (writer != null)
				try {
					writer.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}

}
